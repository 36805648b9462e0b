/*
 * A coroutine body written for Kotlin's coroutine machinery. invoke creates a fresh instance bound
 * to the given continuation and runs it. invokeSuspend is a two-state machine: state 0 starts
 * AuthModule.authenticate with this coroutine as its continuation, and state 1 returns the value
 * that the suspended call resumed with.
 */
package jwt.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import model.AuthenticationType;
import model.SalesIQAuth;

/**
 * The coroutine authenticateBlocking runs: authenticates and returns the SalesIQResult.
 */
public class AuthenticateBlockingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SalesIQAuth salesIQAuth;
    public final AuthenticationType authenticationType;
    private int label;

    public AuthenticateBlockingCoroutine(SalesIQAuth salesIQAuth, AuthenticationType authenticationType, Continuation continuation) {
        // Arity 2 matches the two arguments invoke receives, the scope and the continuation.
        super(2, continuation);
        this.salesIQAuth = salesIQAuth;
        this.authenticationType = authenticationType;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AuthenticateBlockingCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AuthenticateBlockingCoroutine(salesIQAuth, authenticationType, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume rethrows its exception here instead of returning it as a result.
        ResultKt.throwOnFailure(result);
        // On a resume after suspension the label is already 1, so the delivered value is the
        // authentication outcome and is returned unchanged.
        if (label != 0) {
            return result;
        }
        label = 1;
        // Returns the result, or COROUTINE_SUSPENDED; then the result comes back through resume.
        return AuthModule.authenticate(salesIQAuth, authenticationType, this);
    }
}
