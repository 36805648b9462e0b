/*
 * Pairs each reason a chat cannot be started or opened with a fixed readable message, kept in the
 * message field.
 */
package results;

/** Why a chat could not be started or opened. */
public enum ChatError {
    START_NOT_ALLOWED("Chat start is not allowed"),
    CHAT_ALREADY_EXISTS("A chat with this id already exists"),
    MULTIPLE_CHATS_DISABLED("Multiple chats are disabled"),
    REOPEN_DISABLED("Reopening chats is disabled"),
    PROCEED_WITH_NEW_CHAT("Proceed with a new chat"),
    ACTIVITY_UNAVAILABLE("No activity to open the chat in");

    public final String message;

    ChatError(String message) {
        this.message = message;
    }
}
