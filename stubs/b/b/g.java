// Stand-in for the obfuscated BSON library's BasicBSONEncoder (documents to BSON bytes) that the app calls as b.b.g; own code.
package b.b;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import b.b.a.a_2;

public class g {
    private a_2 out;

    /** Sets the buffer that the next documents are written to. */
    public void a(a_2 buffer) {
        if (out != null) {
            throw new IllegalStateException("in the middle of something");
        }
        out = buffer;
    }

    /** Lets go of the buffer. */
    public void a() {
        out = null;
    }

    /** Writes the document; returns the number of bytes written. */
    public int a(i document) {
        if (out == null) {
            throw new IllegalStateException("no buffer set");
        }
        int start = out.size();
        writeDocument((Map<?, ?>) document);
        return out.size() - start;
    }

    private void writeDocument(Map<?, ?> document) {
        a_2 body = out;
        out = new a_2();
        for (Map.Entry<?, ?> entry : document.entrySet()) {
            writeElement(String.valueOf(entry.getKey()), entry.getValue());
        }
        byte[] elements = out.d();
        out = body;
        out.writeInt(4 + elements.length + 1);
        out.write(elements);
        out.write(0);
    }

    private void writeArray(Iterable<?> values) {
        m document = new m();
        int index = 0;
        for (Object value : values) {
            document.put(String.valueOf(index++), value);
        }
        writeDocument(document);
    }

    private void writeName(int type, String name) {
        out.write(type);
        out.write(name.getBytes(StandardCharsets.UTF_8));
        out.write(0);
    }

    private void writeElement(String name, Object value) {
        if (value == null) {
            writeName(0x0A, name);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            writeName(0x10, name);
            out.writeInt(((Number) value).intValue());
        } else if (value instanceof Long) {
            writeName(0x12, name);
            out.writeLong((Long) value);
        } else if (value instanceof Double || value instanceof Float) {
            writeName(0x01, name);
            out.writeLong(Double.doubleToRawLongBits(((Number) value).doubleValue()));
        } else if (value instanceof Boolean) {
            writeName(0x08, name);
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            writeName(0x09, name);
            out.writeLong(((Date) value).getTime());
        } else if (value instanceof byte[]) {
            byte[] data = (byte[]) value;
            writeName(0x05, name);
            out.writeInt(data.length);
            out.write(0);
            out.write(data);
        } else if (value instanceof Map) {
            writeName(0x03, name);
            writeDocument((Map<?, ?>) value);
        } else if (value instanceof Collection) {
            writeName(0x04, name);
            writeArray((Collection<?>) value);
        } else if (value instanceof Object[]) {
            writeName(0x04, name);
            writeArray(Arrays.asList((Object[]) value));
        } else if (value instanceof long[]) {
            writeName(0x04, name);
            List<Object> list = new ArrayList<Object>();
            for (long l : (long[]) value) {
                list.add(l);
            }
            writeArray(list);
        } else if (value instanceof int[]) {
            writeName(0x04, name);
            List<Object> list = new ArrayList<Object>();
            for (int n : (int[]) value) {
                list.add(n);
            }
            writeArray(list);
        } else {
            byte[] text = value.toString().getBytes(StandardCharsets.UTF_8);
            writeName(0x02, name);
            out.writeInt(text.length + 1);
            out.write(text);
            out.write(0);
        }
    }
}
