/* Stand-in for a data-store library's closed-cache state. */
package store;

public final class FinalState extends StoreState {
    public final Throwable cause;

    public FinalState(Throwable cause) {
        super(Integer.MAX_VALUE);
        this.cause = cause;
    }
}
