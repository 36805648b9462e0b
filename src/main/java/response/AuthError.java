package response;

import result.SalesIQError;

/**
 * The error a token refresh hands to its callback.
 */
public final class AuthError extends SalesIQError {

    public AuthError(int code, String message) {
        super(code, message);
    }
}
