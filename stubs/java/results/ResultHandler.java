/* Stand-in for the UI engine's answer to one method call; the engine is not here. */
package results;

public interface ResultHandler extends bridge.Result {
    void success(Object value);

    void error(String code, String message, Object details);

    /** Answers that the method is not handled here. */
    default void notImplemented() {
        error("notImplemented", null, null);
    }
}
