/*
 * Adapts an org.json JSONObject to ReadableObject, delegating each read to the wrapped object. The
 * strict getters map every JSONException to ValueNotFoundException and rethrow it unchecked. The
 * opt getters delegate to org.json's opt methods and never throw. Nested objects and arrays are
 * wrapped on demand in JsonReadableObject and JsonReadableArray, and iterator2 hands this object
 * to a ReadableIterator. getSourceType reports JsonBased.
 */
package com.kakao.skeleton.json;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonReadableObject implements ReadableObject
{
    private final JSONObject json;
    
    public JsonReadableObject(final JSONObject json) {
        this.json = json;
    }
    
    @Override
    public final Object get(final String valueName) {
        try {
            return this.json.get(valueName);
        }
        catch (JSONException e) {
            // org.json also throws JSONException when a key exists but its value has the wrong
            // type, so here a type mismatch surfaces as ValueNotFoundException, not
            // TypeMismatchException.
            throw sneakyThrow(new ValueNotFoundException(valueName + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final boolean getBoolean(final String valueName) {
        try {
            return this.json.getBoolean(valueName);
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(valueName + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final int getInt(final String valueName) {
        try {
            return this.json.getInt(valueName);
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(valueName + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final String getString(final String valueName) {
        try {
            return this.json.getString(valueName);
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(valueName + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final ReadableObject getObject(final String valueName) {
        try {
            // Each call returns a new wrapper around the same nested JSONObject.
            return new JsonReadableObject(this.json.getJSONObject(valueName));
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(valueName + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final ReadableArray getArray(final String valueName) {
        try {
            // A nested array becomes a JsonReadableArray, so index reads keep the same exception
            // mapping.
            return new JsonReadableArray(this.json.getJSONArray(valueName));
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(valueName + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final boolean isNull(final String valueName) {
        // True both for a missing key and for an explicit JSON null.
        return this.json.isNull(valueName);
    }
    
    @Override
    public final boolean has(final String valueName) {
        // True for a key present with an explicit JSON null, whereas isNull is also true for that
        // key.
        return this.json.has(valueName);
    }
    
    @Override
    public final Iterator<String> keys() {
        return this.json.keys();
    }
    
    @Override
    public final JSONObject toJson() {
        return this.json;
    }
    
    public final String toString() {
        return this.json.toString();
    }
    
    @Override
    public final ReadableObject parse(final ReadableObject json) {
        // The value is already parsed, so the argument is ignored and this wrapper is returned.
        return this;
    }
    
    @Override
    public final long getLong(final String valueName) {
        try {
            return this.json.getLong(valueName);
        }
        catch (JSONException e) {
            throw sneakyThrow(new ValueNotFoundException(valueName + ", " + e.getMessage()));
        }
    }
    
    @Override
    public final int optInt(final String valueName, final int defaultValue) {
        // org.json's opt methods fall back to the given default instead of throwing when the key
        // is missing or the value cannot be used.
        return this.json.optInt(valueName, defaultValue);
    }
    
    @Override
    public final boolean optBoolean(final String valueName, final boolean defaultValue) {
        return this.json.optBoolean(valueName, defaultValue);
    }
    
    @Override
    public final String optString(final String valueName, final String defaultValue) {
        return this.json.optString(valueName, defaultValue);
    }
    
    @Override
    public final long optLong(final String valueName, final long defaultValue) {
        return this.json.optLong(valueName, defaultValue);
    }
    
    @Override
    public final SourceType getSourceType() {
        return SourceType.JsonBased;
    }
    
    @Override
    public final <T> Iterator<T> iterator2(final String arrayValueName) {
        // The named array is looked up when the iterator is built. A missing name therefore fails
        // here rather than on the first call to next.
        return new ReadableIterator<T>(arrayValueName, this);
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Rethrows any exception unchanged while the compiler treats it as unchecked; the declared
        // return type only lets callers write "throw".
        throw (T) thrown;
    }
}
