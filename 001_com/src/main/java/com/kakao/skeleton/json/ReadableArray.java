/*
 * A read-only, index-based view of an array-like value. JsonReadableArray implements it over a
 * JSONArray and ListReadableArray over a List. filter copies the chosen elements out into a
 * JSONArray.
 */
package com.kakao.skeleton.json;

import org.json.JSONArray;

public interface ReadableArray
{
    public JSONArray toJsonArray();

    /** Same as toJsonArray. */
    default JSONArray toJSONArray() {
        return toJsonArray();
    }
    
    public ReadableObject getObject(final int index);
    
    public String getString(final int index);
    
    public Object get(final int index);
    
    public long getLong(final int index);
    
    public JSONArray filter(final IndexFilter filter);
    
    public int size();
}
