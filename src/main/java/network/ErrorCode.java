package network;

/** The chat server's error codes that the SDK acts on. */
public enum ErrorCode {
    CONVERSATION_ALREADY_ENDED(1404),
    NO_ONLINE_USER_IN_DEPARTMENT(1423),
    CHAT_TRANSFER_ALREADY_IN_PROGRESS(1424);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}
