/* Stand-in for the UI engine's messenger, on which a plug-in registers its channel handlers; the engine is not here. */
package bridge;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodCallHandler handler);

    void setMessageHandler(String channel, AsyncHandler handler);
}
