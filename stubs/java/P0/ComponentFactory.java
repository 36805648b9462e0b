/* Stand-in for the measurement library's component factory (not served); the code only passes it on. */
package P0;

public final class ComponentFactory {
}
