package com.kakao.talk.url;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

/**
 * Reads a JSON object reply that HttpTask streamed to a file (ResultFile). The text is parsed on
 * first use.
 */
public class JsonReader implements Closeable {
    private final Reader reader;
    private ReadableObject object;

    public JsonReader(Reader reader) {
        this.reader = reader;
    }

    protected final ReadableObject object() throws IOException {
        if (object == null) {
            StringWriter text = new StringWriter();
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                text.write(buffer, 0, n);
            }
            object = ReadableFactory.fromJson(text.toString());
        }
        return object;
    }

    /** Null when the reply holds no such value. */
    public final Integer readInteger(String name) throws IOException {
        ReadableObject json = object();
        return json.has(name) ? Integer.valueOf(json.getInt(name)) : null;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }
}
