package result;

import response.SessionError;

/**
 * The error value of a failed SalesIQResult: a code and a message.
 */
public class SalesIQError implements SessionError {
    private final int code;
    private final String message;

    public SalesIQError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
