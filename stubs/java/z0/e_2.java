/* Stand-in for an internal of the media library that no served package has: only the members the copied code calls. */
package z0;

/** Audio attributes: content type, flags and usage. */
public final class e_2 {
    public final int a;
    public final int b;
    public final int c;

    public e_2(int contentType, int flags, int usage) {
        a = contentType;
        b = flags;
        c = usage;
    }
}
