/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package connection;

/** Why a service connection failed. */
public final class ConnectionStatus {
    public final int errorCode;

    public ConnectionStatus(int errorCode) {
        this.errorCode = errorCode;
    }
}
