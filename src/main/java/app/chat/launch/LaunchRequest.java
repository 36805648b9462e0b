package app.chat.launch;

/** A request to open the chat from the launcher button. */
public final class LaunchRequest {
}
