// Stand-in for the obfuscated BSON library's BasicBSONDecoder (BSON bytes to documents) that the app calls as b.b.k; own code.
package b.b;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;

public class k {
    /**
     * Decodes one document from the bytes and hands it to the callback: documents become
     * b.b.m maps, arrays lists. Returns the number of bytes read.
     */
    public int a(byte[] data, e callback) {
        ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        callback.set(readDocument(in));
        return in.position();
    }

    private static m readDocument(ByteBuffer in) {
        int start = in.position();
        int length = in.getInt();
        if (length < 5 || start + length > in.limit()) {
            throw new IllegalArgumentException("bad BSON document length " + length);
        }
        m document = new m();
        while (true) {
            int type = in.get() & 0xFF;
            if (type == 0) {
                break;
            }
            String name = readCString(in);
            document.put(name, readValue(type, in));
        }
        in.position(start + length);
        return document;
    }

    private static Object readValue(int type, ByteBuffer in) {
        switch (type) {
            case 0x01:
                return in.getDouble();
            case 0x02:
            case 0x0D:
            case 0x0E: {
                int size = in.getInt();
                byte[] text = new byte[size - 1];
                in.get(text);
                in.get();
                return new String(text, StandardCharsets.UTF_8);
            }
            case 0x03:
                return readDocument(in);
            case 0x04: {
                m items = readDocument(in);
                return new ArrayList<Object>(items.values());
            }
            case 0x05: {
                int size = in.getInt();
                in.get();
                byte[] bytes = new byte[size];
                in.get(bytes);
                return bytes;
            }
            case 0x07: {
                byte[] id = new byte[12];
                in.get(id);
                return id;
            }
            case 0x08:
                return in.get() != 0;
            case 0x09:
                return new Date(in.getLong());
            case 0x06:
            case 0x0A:
            case 0x7F:
            case 0xFF:
                return null;
            case 0x10:
                return in.getInt();
            case 0x11:
            case 0x12:
                return in.getLong();
            default:
                throw new IllegalArgumentException("unsupported BSON type " + type);
        }
    }

    private static String readCString(ByteBuffer in) {
        int start = in.position();
        while (in.get() != 0) {
            // scan to the terminating zero
        }
        byte[] text = new byte[in.position() - start - 1];
        in.position(start);
        in.get(text);
        in.get();
        return new String(text, StandardCharsets.UTF_8);
    }
}
