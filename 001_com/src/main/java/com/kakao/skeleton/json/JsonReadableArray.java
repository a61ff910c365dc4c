/*
 * Adapts an org.json JSONArray to ReadableArray by reading values by index straight from the
 * wrapped array. Each strict getter catches JSONException and turns it into a
 * ValueNotFoundException, thrown unchecked through sneakyThrow. Nested objects come back wrapped
 * in JsonReadableObject. The array is held by reference and returned as is by toJsonArray.
 */
package com.kakao.skeleton.json;

import com.kakao.skeleton.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;

final class JsonReadableArray implements ReadableArray
{
    private final JSONArray json;
    
    public JsonReadableArray(final JSONArray array) {
        this.json = array;
    }
    
    @Override
    public final JSONArray toJsonArray() {
        return this.json;
    }
    
    @Override
    public final Object get(final int index) {
        try {
            return this.json.get(index);
        }
        catch (JSONException e) {
            // The message joins index and cause. For example, index 3 yields "3, " followed by the
            // JSONException text.
            throw sneakyThrow(new ValueNotFoundException(index + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final long getLong(final int index) {
        try {
            return this.json.getLong(index);
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(index + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final String getString(final int index) {
        try {
            return this.json.getString(index);
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(index + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final ReadableObject getObject(final int index) {
        try {
            // Each call builds a new wrapper around the same nested JSONObject.
            return new JsonReadableObject(this.json.getJSONObject(index));
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(index + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final JSONArray filter(final IndexFilter filter) {
        final JSONArray filteredJsonArray = new JSONArray();
        for (int awakedIdx = 0; awakedIdx < this.json.length(); ++awakedIdx) {
            if (filter != null && !filter.accept(awakedIdx)) {
                continue;
            }
            try {
                filteredJsonArray.put(this.json.get(awakedIdx));
            }
            catch (JSONException e) {
                Logger.logError(e);
                return this.json;
            }
        }
        return filteredJsonArray;
    }
    
    @Override
    public final int size() {
        return this.json.length();
    }
    
    public final String toString() {
        return this.json.toString();
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Declared to return RuntimeException so call sites can write "throw sneakyThrow(...)". T
        // is inferred as unchecked and the cast is erased, so the original exception leaves as is;
        // the method never returns normally.
        throw (T) thrown;
    }
}
