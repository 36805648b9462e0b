package core;

/** The device clock and the conversations' server-side times and queue places. */
public final class TimeUtil {
    public static final ConversationRepository conversationRepository = new ConversationRepository();

    private TimeUtil() {
    }

    public static long now() {
        return common.TimeUtil.now();
    }

    public static long currentTime() {
        return common.TimeUtil.now();
    }
}
