/* Stand-in for the UI engine's reply callback of a message sent to the engine; the engine is not here. */
package bridge;

public interface MessageHandler {
    void handleMessage(Object message);
}
