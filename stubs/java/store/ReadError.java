/* Stand-in for a data-store library's failed-read state. */
package store;

public final class ReadError extends StoreState {
    public final Throwable error;

    public ReadError(Throwable error, int version) {
        super(version);
        this.error = error;
    }
}
