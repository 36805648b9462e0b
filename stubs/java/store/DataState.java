/* Stand-in for a data-store library's cache state holding data of a version. */
package store;

public final class DataState extends StoreState {
    public final Object value;

    public DataState(Object value, int version) {
        super(version);
        this.value = value;
    }
}
