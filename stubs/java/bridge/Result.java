/* Stand-in for the UI engine's per-call result type; the engine is not here. */
package bridge;

public interface Result {
}
