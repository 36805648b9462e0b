/* Stand-in for the media player library's platform facts: a, the device's SDK level. No served package has it. */
package C0;

public final class x_2 {
    public static final int a = android.os.Build.VERSION.SDK_INT;

    private x_2() {
    }
}
