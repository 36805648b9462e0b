package results;

/** The outcome of a public chat API call: data on success, else the error. */
public final class ChatResult {
    private final Object data;
    private final ChatError error;

    public ChatResult(Object data) {
        this.data = data;
        this.error = null;
    }

    public ChatResult(ChatError error) {
        this.data = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public Object getData() {
        return data;
    }

    public ChatError getError() {
        return error;
    }
}
