package outcome;

import result.SalesIQError;

/**
 * The outcome of an SDK operation: a value, or a SalesIQError when it failed.
 */
public class SalesIQResult {
    private final Object value;

    public SalesIQResult(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public boolean isSuccess() {
        return !(value instanceof SalesIQError);
    }

    public SalesIQError getError() {
        return value instanceof SalesIQError ? (SalesIQError) value : null;
    }

    public SalesIQError errorOrNull() {
        return getError();
    }

    /** The error of a failed call to the chat server. */
    public static class Error extends SalesIQError {
        public Error(int code, String message) {
            super(code, message);
        }
    }
}
