/* Stand-in for an internal of the media library that no served package has: only the members the copied code calls. */
package C0;

public final class x_2 {
    /** The platform API level. */
    public static int a = android.os.Build.VERSION.SDK_INT;

    private x_2() {
    }
}
