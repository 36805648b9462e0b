/*
 * Reports the outcome of a token fetch to an optional callback, as a coroutine body with no
 * suspension points. It clears ApplicationManager.tokenRefreshing, then turns the held
 * SessionResult into either an empty success or an AuthError.
 */
package jwt.auth;

import callback.Callback;

import manager.ApplicationManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import response.AuthError;
import response.SessionError;
import response.SessionResult;

public final class TokenFetchCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final Callback callback;
    public final SessionResult sessionResult;

    public TokenFetchCoroutine(SessionResult sessionResult, Callback callback, Continuation continuation) {
        super(1, continuation);
        this.callback = callback;
        this.sessionResult = sessionResult;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Each invoke builds a fresh copy tied to the given completion and runs it at once,
        // carrying the result and callback over.
        return ((TokenFetchCoroutine) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Continuation continuation) {
        return new TokenFetchCoroutine(this.sessionResult, this.callback, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state changes.
        kotlin.ResultKt.throwOnFailure(obj);
        // The flag is cleared even when no callback is set, and before the callback runs, so the
        // callback sees the refresh as over.
        ApplicationManager.tokenRefreshing = false;
        SessionResult sessionResult = this.sessionResult;
        if (sessionResult.isSuccess()) {
            Callback callback = this.callback;
            if (callback != null) {
                // Success drops the original payload; the callback learns only that it worked.
                callback.onResult(new SessionResult(Unit.INSTANCE));
            }
        } else {
            Callback callback = this.callback;
            if (callback != null) {
                SessionError error = sessionResult.getError();
                // A missing error gives code -1 and, below, an empty message, so a failure with no
                // error is reported as AuthError(-1, "").
                int code = error != null ? error.getCode() : -1;
                SessionError errorForMessage = sessionResult.getError();
                String message = errorForMessage != null ? errorForMessage.getMessage() : null;
                if (message == null) {
                    message = "";
                }
                callback.onResult(new SessionResult(new AuthError(code, message)));
            }
        }
        return Unit.INSTANCE;
    }
}
