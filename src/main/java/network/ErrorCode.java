package network;

/** The chat server's error codes that the SDK acts on. */
public enum ErrorCode {
    CONVERSATION_ALREADY_ENDED(1404);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}
