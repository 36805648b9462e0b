package app.common.result;

/** The outcome of a fetch: whether it succeeded, and what it got (null for nothing). */
public final class FetchResult {
    private final boolean success;
    private final Object data;

    public FetchResult(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }
}
