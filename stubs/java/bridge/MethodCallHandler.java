/* Stand-in for the UI engine's method-call handler type; the engine is not here. */
package bridge;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
}
