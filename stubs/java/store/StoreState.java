/* Stand-in for a data-store library's cache state (its state classes are internal): the state and the version of the data it holds. */
package store;

public abstract class StoreState {
    public final int version;

    protected StoreState(int version) {
        this.version = version;
    }
}
