package conversations;

/** A conversation as the public API hands it to the app. */
public final class ConversationInfo {
    public final String id;
    public final String chatId;
    public final String visitorId;
    public final String question;
    public final int status;

    public ConversationInfo(String id, String chatId, String visitorId, String question, int status) {
        this.id = id;
        this.chatId = chatId;
        this.visitorId = visitorId;
        this.question = question;
        this.status = status;
    }
}
