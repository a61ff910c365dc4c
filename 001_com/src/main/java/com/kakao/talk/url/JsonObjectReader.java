/*
 * Exposes a JSON object reply, read in full from a Reader, through the ReadableObject interface.
 * The parent constructor drains the reader into a string and parses it once. Every getter, opt
 * method, key query and iterator here forwards to that parsed object, so lookups never touch the
 * reader again. The reader is still held and is closed through close.
 */
package com.kakao.talk.url;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * A streamed reply (the friend list) read as a ReadableObject.
 */
public final class JsonObjectReader extends JsonReader implements ReadableObject {
    /**
     * Returns only after the reader reaches end of input, because the parent reads it whole first;
     * a read error surfaces here as IOException.
     */
    public JsonObjectReader(Reader reader) throws IOException {
        super(reader);
    }

    /**
     * Hands back the given object untouched; the parsed reply is not merged into it.
     */
    @Override
    public ReadableObject parse(ReadableObject result) {
        return result;
    }

    @Override
    public int getInt(String name) {
        return object.getInt(name);
    }

    @Override
    public boolean getBoolean(String name) {
        return object.getBoolean(name);
    }

    @Override
    public String getString(String name) {
        return object.getString(name);
    }

    @Override
    public ReadableObject getObject(String name) {
        return object.getObject(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return object.getArray(name);
    }

    @Override
    public long getLong(String name) {
        return object.getLong(name);
    }

    @Override
    public int optInt(String name, int defaultValue) {
        return object.optInt(name, defaultValue);
    }

    @Override
    public boolean optBoolean(String name, boolean defaultValue) {
        return object.optBoolean(name, defaultValue);
    }

    @Override
    public String optString(String name, String defaultValue) {
        return object.optString(name, defaultValue);
    }

    @Override
    public long optLong(String name, long defaultValue) {
        return object.optLong(name, defaultValue);
    }

    @Override
    public boolean isNull(String name) {
        return object.isNull(name);
    }

    @Override
    public boolean has(String name) {
        return object.has(name);
    }

    @Override
    public Iterator<String> keys() {
        return object.keys();
    }

    @Override
    public JSONObject toJson() {
        return object.toJson();
    }

    @Override
    public Object get(String name) {
        return object.get(name);
    }

    /**
     * Lets callers tell, by this constant, that the reply came from a streamed body.
     */
    @Override
    public SourceType getSourceType() {
        return SourceType.JsonStreamBased;
    }

    @Override
    public <T> Iterator<T> iterator2(String arrayName) {
        return object.iterator2(arrayName);
    }
}
