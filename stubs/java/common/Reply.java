/* Stand-in for the UI engine's reply to a message; the engine is not here. */
package common;

public interface Reply {
    void reply(Object reply);
}
