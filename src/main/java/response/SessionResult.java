package response;

import outcome.SalesIQResult;

/**
 * The result a token refresh hands to its callback.
 */
public final class SessionResult extends SalesIQResult {

    public SessionResult(Object value) {
        super(value);
    }
}
