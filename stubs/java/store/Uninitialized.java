/* Stand-in for a data-store library's not-yet-read state. */
package store;

public final class Uninitialized extends StoreState {
    public static final Uninitialized INSTANCE = new Uninitialized();

    private Uninitialized() {
        super(-1);
    }
}
