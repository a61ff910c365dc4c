/*
 * A read-only, name-based view of a JSON-like object. The get methods fail on missing or
 * mismatched values, while the opt methods return the given default. It also acts as a
 * ResponseParser of itself, and iterator2 steps through a named array.
 */
package com.kakao.skeleton.json;

import com.kakao.talk.net.ResponseParser;

import java.util.Iterator;

import org.json.JSONObject;

public interface ReadableObject extends ResponseParser<ReadableObject>
{
    public int getInt(final String valueName);
    
    public boolean getBoolean(final String valueName);
    
    public String getString(final String valueName);
    
    public ReadableObject getObject(final String valueName);
    
    public ReadableArray getArray(final String valueName);
    
    public long getLong(final String valueName);
    
    public int optInt(final String valueName, final int defaultValue);
    
    public boolean optBoolean(final String valueName, final boolean defaultValue);
    
    public String optString(final String valueName, final String defaultValue);
    
    public long optLong(final String valueName, final long defaultValue);
    
    /**
     * Map-backed objects only check key presence here, while JSON-backed ones also treat an
     * explicit null as null.
     */
    public boolean isNull(final String valueName);
    
    public boolean has(final String valueName);
    
    public Iterator<String> keys();
    
    public JSONObject toJson();
    
    public Object get(final String valueName);
    
    public SourceType getSourceType();
    
    public <T> Iterator<T> iterator2(final String arrayValueName);

    /** Same as iterator2. */
    default <T> Iterator<T> arrayIterator(final String arrayValueName) {
        return iterator2(arrayValueName);
    }

    /** Same as toJson. */
    default JSONObject toJSONObject() {
        return toJson();
    }
}
