package com.kakao.talk.url;

import java.io.IOException;
import java.io.Reader;

/**
 * Streamed reply (friend list) read as one object.
 */
public final class JsonObjectReader extends JsonReader {
    public JsonObjectReader(Reader reader) {
        super(reader);
    }

    public final boolean has(String name) throws IOException {
        return object().has(name);
    }

    public final int getInt(String name) throws IOException {
        return object().getInt(name);
    }

    public final long getLong(String name) throws IOException {
        return object().getLong(name);
    }
}
