/* Stand-in for the UI engine's message handler type (a message from the engine and its reply); the engine is not here. */
package bridge;

import common.Reply;

public interface AsyncHandler {
    void invokeAsync(Object message, Reply result);
}
