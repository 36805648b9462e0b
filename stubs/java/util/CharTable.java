/* Stand-in for an image library's utility class whose hex table is read only to load the class. */
package util;

public final class CharTable {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private CharTable() {
    }
}
