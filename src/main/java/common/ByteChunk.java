/*
 * Pairs a byte array, kept by reference, with an integer kind.
 */
package common;

public final class ByteChunk {
    public final byte[] bytes;
    public final int kind;

    public ByteChunk(int kind, byte[] ab) {
        this.bytes = ab;
        this.kind = kind;
    }
}
