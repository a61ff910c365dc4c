// Stand-in for the obfuscated BSON library's BasicOutputBuffer (a growing little-endian byte buffer) that the app calls as b.b.a.a_2; own code.
package b.b.a;

import java.io.ByteArrayOutputStream;

public class a_2 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void write(int b) {
        bytes.write(b);
    }

    public void write(byte[] data) {
        bytes.write(data, 0, data.length);
    }

    public void writeInt(int value) {
        for (int shift = 0; shift < 32; shift += 8) {
            bytes.write((value >>> shift) & 0xFF);
        }
    }

    public void writeLong(long value) {
        for (int shift = 0; shift < 64; shift += 8) {
            bytes.write((int) ((value >>> shift) & 0xFF));
        }
    }

    /** The number of bytes written so far. */
    public int size() {
        return bytes.size();
    }

    /** The bytes written, as a new array. */
    public byte[] d() {
        return bytes.toByteArray();
    }
}
