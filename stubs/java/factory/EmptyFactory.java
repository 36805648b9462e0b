/* Stand-in for an unidentified library's factory of empty views. */
package factory;

public final class EmptyFactory implements Factory {
    public static final EmptyFactory INSTANCE = new EmptyFactory();

    private EmptyFactory() {
    }
}
