/* Stand-in for the media library's audio attributes (no served package has that library): content type, flags and usage. */
package z0;

public final class AudioAttributes {
    public final int contentType;
    public final int flags;
    public final int usage;

    public AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }
}
