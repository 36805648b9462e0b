package jwt.auth;

import kotlin.coroutines.Continuation;

import model.AuthenticationType;
import model.SalesIQAuth;

/**
 * The coroutine updateAuthAsync runs: authenticates the auth again, as a refresh or as a new
 * login, and returns the SalesIQResult.
 */
public final class UpdateAuthCoroutine extends AuthenticateBlockingCoroutine {
    public UpdateAuthCoroutine(boolean refresh, SalesIQAuth auth, Continuation continuation) {
        super(auth, refresh ? AuthenticationType.Refresh : AuthenticationType.Login, continuation);
    }
}
