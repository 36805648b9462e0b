package jwt.auth;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import model.AuthenticationType;
import model.SalesIQAuth;

/**
 * The coroutine updateAuthAsync runs: authenticates the auth again, as a refresh or as a new
 * login, and returns the SalesIQResult.
 */
public final class UpdateAuthCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean refresh;
    public final SalesIQAuth auth;
    private int label;

    public UpdateAuthCoroutine(boolean refresh, SalesIQAuth auth, Continuation continuation) {
        super(2, continuation);
        this.refresh = refresh;
        this.auth = auth;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateAuthCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateAuthCoroutine(refresh, auth, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        if (label != 0) {
            return result;
        }
        label = 1;
        return AuthModule.authenticate(auth, refresh ? AuthenticationType.Refresh : AuthenticationType.Login, this);
    }
}
