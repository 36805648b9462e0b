package constants;

/**
 * SDK-wide settings chosen at init.
 */
public final class SalesIQConstants {
    public static DataCenter dataCenter = DataCenter.US;

    private SalesIQConstants() {
    }
}
