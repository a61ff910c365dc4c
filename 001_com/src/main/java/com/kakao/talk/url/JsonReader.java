package com.kakao.talk.url;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

/**
 * Reads a JSON object reply that HttpTask streamed to a file (ResultFile).
 */
public class JsonReader implements Closeable {
    private final Reader reader;
    protected final ReadableObject object;

    public JsonReader(Reader reader) throws IOException {
        this.reader = reader;
        StringWriter text = new StringWriter();
        char[] buffer = new char[8192];
        int n;
        while ((n = reader.read(buffer)) != -1) {
            text.write(buffer, 0, n);
        }
        this.object = ReadableFactory.fromJson(text.toString());
    }

    /** Null when the reply holds no such value. */
    public final Integer readInteger(String name) {
        return object.has(name) ? Integer.valueOf(object.getInt(name)) : null;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
