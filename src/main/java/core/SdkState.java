package core;

/** Whether SDK init has completed. */
public final class SdkState {
    public static volatile boolean initialized;

    private SdkState() {
    }
}
