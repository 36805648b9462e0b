/* Stand-in for the measurement library's holder of its instance (not served). */
package C0;

public final class ContextProvider {
    public final Object owner;

    public ContextProvider(Object owner) {
        this.owner = owner;
    }
}
