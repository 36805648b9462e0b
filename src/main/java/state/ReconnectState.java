package state;

/** Reconnect attempts waiting for the device registration. */
public final class ReconnectState {
    public static volatile int pendingCount;

    private ReconnectState() {
    }
}
