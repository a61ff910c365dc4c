/*
 * Presents a Map from names to values as a ReadableObject by reading entries by their runtime type
 * rather than converting them. The strict getters treat an absent key or a null entry as
 * ValueNotFoundException and a wrong type as TypeMismatchException, both thrown unchecked. The opt
 * getters return the caller's default instead. Nested Maps and Lists are wrapped on demand in
 * MapReadableObject and ListReadableArray. toJson and toString build a new JSONObject from the map
 * on every call.
 */
package com.kakao.skeleton.json;

import com.kakao.skeleton.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class MapReadableObject implements ReadableObject
{
    private final Map<String, ?> map;
    
    public MapReadableObject(final Map<String, ?> map) {
        this.map = map;
    }
    
    @Override
    public final Object get(final String valueName) {
        // An entry mapped to null is treated exactly like a missing key.
        final Object value = this.map.get(valueName);
        if (value != null) {
            return value;
        }
        throw sneakyThrow(new ValueNotFoundException(valueName));
    }
    
    @Override
    public final boolean getBoolean(final String valueName) {
        final Object value = this.map.get(valueName);
        if (value != null) {
            try {
                // Only a Boolean passes; a String "true" is a type mismatch. The cast result is
                // unboxed into the primitive.
                return Boolean.class.cast(value);
            }
            catch (ClassCastException e) {
                throw sneakyThrow(new TypeMismatchException(valueName + ", Class Type:" + value.getClass() + ", " + e.getMessage()));
            }
        }
        throw sneakyThrow(new ValueNotFoundException(valueName));
    }
    
    @Override
    public final int getInt(final String valueName) {
        final Object value = this.map.get(valueName);
        if (value != null) {
            try {
                // Only an Integer passes. A Long such as 5L fails the cast here, although getLong
                // accepts both Integer and Long.
                return Integer.class.cast(value);
            }
            catch (ClassCastException e) {
                throw sneakyThrow(new TypeMismatchException(valueName + ", Class Type:" + value.getClass() + ", " + e.getMessage()));
            }
        }
        throw sneakyThrow(new ValueNotFoundException(valueName));
    }
    
    @Override
    public final String getString(final String valueName) {
        final Object value = this.map.get(valueName);
        if (value != null) {
            try {
                return String.class.cast(value);
            }
            catch (ClassCastException e) {
                throw sneakyThrow(new TypeMismatchException(valueName + ", Class Type:" + value.getClass() + ", " + e.getMessage()));
            }
        }
        throw sneakyThrow(new ValueNotFoundException(valueName));
    }
    
    @Override
    public final ReadableObject getObject(final String valueName) {
        final Object value = this.map.get(valueName);
        if (value != null) {
            // A Map becomes a new wrapper on each call; an existing ReadableObject is returned
            // unchanged.
            if (value instanceof Map) {
                return new MapReadableObject((Map)value);
            }
            if (value instanceof ReadableObject) {
                return (ReadableObject)value;
            }
            throw sneakyThrow(new TypeMismatchException(valueName + ", Class Type:" + value.getClass()));
        }
        else {
            throw sneakyThrow(new ValueNotFoundException(valueName));
        }
    }
    
    @Override
    public final ReadableArray getArray(final String valueName) {
        final Object value = this.map.get(valueName);
        if (value != null) {
            // A List becomes a new ListReadableArray on each call; an existing ReadableArray is
            // returned unchanged.
            if (value instanceof List) {
                return new ListReadableArray((List)value);
            }
            if (value instanceof ReadableArray) {
                return (ReadableArray)value;
            }
            throw sneakyThrow(new TypeMismatchException(valueName + ", Class Type:" + value.getClass()));
        }
        else {
            throw sneakyThrow(new ValueNotFoundException(valueName));
        }
    }
    
    @Override
    public final long getLong(final String valueName) {
        final Object value = this.map.get(valueName);
        // Accepts Integer or Long only. For example, Integer 42 gives 42L, while a Double is a
        // type mismatch.
        if (value instanceof Integer) {
            return ((Integer)value).longValue();
        }
        if (value instanceof Long) {
            return (long)value;
        }
        // Placed after the instanceof tests, which are false for null.
        if (value == null) {
            throw sneakyThrow(new ValueNotFoundException(valueName));
        }
        throw sneakyThrow(new TypeMismatchException(valueName + ", Class Type:" + value.getClass()));
    }
    
    public final String toString() {
        // The raw cast lets the wildcard-typed map reach org.json's Map constructor.
        return new JSONObject((Map)this.map).toString();
    }
    
    @Override
    public final JSONObject toJson() {
        return new JSONObject((Map)this.map);
    }
    
    @Override
    public final boolean isNull(final String valueName) {
        // Checks only whether the key is present. For example, with {a=null}, isNull("a") is false
        // and has("a") is also false, while for an absent key both report the key as missing.
        return !this.map.containsKey(valueName);
    }
    
    @Override
    public final ReadableObject parse(final ReadableObject json) {
        // The map is already parsed, so the argument is ignored and this wrapper is returned.
        return this;
    }
    
    @Override
    public final boolean has(final String valueName) {
        return this.map.get(valueName) != null;
    }
    
    @Override
    public final int optInt(final String valueName, final int defaultValue) {
        // A missing or null entry returns the default silently. A wrong type is logged as a
        // warning before the method falls back: value 3L with default -1 gives -1.
        final Object value = this.map.get(valueName);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.class.cast(value);
        }
        catch (ClassCastException e) {
            Logger.logWarning(e);
            return defaultValue;
        }
    }
    
    @Override
    public final boolean optBoolean(final String valueName, final boolean defaultValue) {
        // Same rules as optInt: only a Boolean is returned, and anything else falls back to the
        // default.
        final Object value = this.map.get(valueName);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Boolean.class.cast(value);
        }
        catch (ClassCastException e) {
            Logger.logWarning(e);
            return defaultValue;
        }
    }
    
    @Override
    public final String optString(final String valueName, final String defaultValue) {
        final Object value = this.map.get(valueName);
        if (value == null) {
            return defaultValue;
        }
        try {
            return String.class.cast(value);
        }
        catch (ClassCastException e) {
            Logger.logWarning(e);
            return defaultValue;
        }
    }
    
    @Override
    public final long optLong(final String valueName, final long defaultValue) {
        // Unlike the other opt getters, a wrong type falls back to the default without logging.
        final Object value = this.map.get(valueName);
        if (value instanceof Integer) {
            return ((Integer)value).longValue();
        }
        if (value instanceof Long) {
            return (long)value;
        }
        return defaultValue;
    }
    
    @Override
    public final Iterator<String> keys() {
        // Iterates over the map's key set view, including keys whose value is null.
        return this.map.keySet().iterator();
    }
    
    @Override
    public final SourceType getSourceType() {
        return SourceType.MapBased;
    }
    
    @Override
    public final <T> Iterator<T> iterator2(final String arrayValueName) {
        // The named array is looked up immediately by the ReadableIterator constructor.
        return new ReadableIterator<T>(arrayValueName, this);
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Rethrows the exception unchanged without declaring it; the declared return type only
        // lets callers write "throw".
        throw (T) thrown;
    }
}
