/*
 * Serializes game data in either direction: a non-null out means writing, and a null out means
 * reading from in. One sequence of calls therefore both saves and loads the same layout. The array
 * helpers send a length and then each element through value, so saving and loading must call them
 * in the same order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One direction of a save: writing, each call writes the value given and returns it; reading,
 * each call ignores the value given and returns the next one read.
 */
final class SaveFile {
    private final DataOutputStream out;
    private final DataInputStream in;

    SaveFile(DataOutputStream out, DataInputStream in) {
        this.out = out;
        this.in = in;
    }

    int value(int v) throws IOException {
        if (out != null) {
            out.writeInt(v);
            return v;
        }
        return in.readInt();
    }

    String string(String s) throws IOException {
        if (out != null) {
            out.writeBoolean(s != null);
            if (s != null) {
                out.writeUTF(s);
            }
            return s;
        }
        // A boolean marker comes before the text, so null reads back as null.
        return in.readBoolean() ? in.readUTF() : null;
    }

    byte[] bytes(byte[] a) throws IOException {
        // a must not be null even when reading, because its length is taken first and then
        // discarded. Each element costs a full 4-byte int, so a three-byte array saves as 4 + 12 =
        // 16 bytes.
        int n = value(a.length);
        byte[] r = out != null ? a : new byte[n];
        for (int i = 0; i < n; i++) {
            r[i] = (byte) value(r[i]);
        }
        return r;
    }

    short[] shorts(short[] a) throws IOException {
        int n = value(a.length);
        short[] r = out != null ? a : new short[n];
        for (int i = 0; i < n; i++) {
            r[i] = (short) value(r[i]);
        }
        return r;
    }

    int[] ints(int[] a) throws IOException {
        int n = value(a.length);
        int[] r = out != null ? a : new int[n];
        for (int i = 0; i < n; i++) {
            r[i] = value(r[i]);
        }
        return r;
    }

    char[] chars(char[] a) throws IOException {
        int n = value(a.length);
        char[] r = out != null ? a : new char[n];
        for (int i = 0; i < n; i++) {
            r[i] = (char) value(r[i]);
        }
        return r;
    }
}
