package unnamed;

/**
 * The data files store 16-bit values little-endian; DataInputStream reads big-endian.
 */
public final class Bytes {
    public static short swapShort(short v) {
        return (short) (((v & 0xff) << 8) | ((v >> 8) & 0xff));
    }

    public static char swapChar(char v) {
        return (char) (((v & 0xff) << 8) | ((v >> 8) & 0xff));
    }
}
