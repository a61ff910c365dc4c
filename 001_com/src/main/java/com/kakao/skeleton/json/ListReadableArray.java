/*
 * Presents a plain Java List as a ReadableArray by checking each element's runtime type on read. A
 * null element counts as missing and raises ValueNotFoundException. An element of the wrong type
 * raises TypeMismatchException. Both are thrown unchecked via sneakyThrow. filter, and toJsonArray
 * through it, build a new JSONArray by converting each element and recursing into nested Lists and
 * Maps through ListReadableArray and MapReadableObject.
 */
package com.kakao.skeleton.json;

import com.kakao.skeleton.log.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class ListReadableArray implements ReadableArray
{
    private final List<?> list;
    
    public ListReadableArray(final List<?> list) {
        this.list = list;
    }
    
    @Override
    public final JSONArray toJsonArray() {
        try {
            // A null filter keeps every index. Any exception during conversion is logged, and null
            // is returned instead of an array.
            return this.filter((IndexFilter)null);
        }
        catch (Exception e) {
            Logger.logError(e);
            return null;
        }
    }
    
    @Override
    public final Object get(final int index) {
        // An index outside 0 to size-1 makes List.get throw IndexOutOfBoundsException; only a null
        // element becomes ValueNotFoundException.
        final Object ret = this.list.get(index);
        if (ret == null) {
            throw sneakyThrow(new ValueNotFoundException(index));
        }
        return ret;
    }
    
    @Override
    public final ReadableObject getObject(final int index) {
        final Object value = this.list.get(index);
        final String name = index + " of index";
        if (value != null) {
            // A Map element gets a new wrapper on each call; an element that is already a
            // ReadableObject is returned unchanged.
            if (value instanceof Map) {
                return new MapReadableObject((Map)value);
            }
            if (value instanceof ReadableObject) {
                return (ReadableObject)value;
            }
            throw sneakyThrow(new TypeMismatchException(name + ", Class Type:" + value.getClass()));
        }
        else {
            throw sneakyThrow(new ValueNotFoundException(name));
        }
    }
    
    @Override
    public final String getString(final int index) {
        final Object value = this.list.get(index);
        if (value != null) {
            try {
                // Values are not converted to text. For example, Integer 5 fails the cast and is
                // reported as TypeMismatchException with the index.
                return String.class.cast(value);
            }
            catch (ClassCastException e) {
                throw sneakyThrow(new TypeMismatchException(index + ", " + e.getMessage()));
            }
        }
        throw sneakyThrow(new ValueNotFoundException(index));
    }
    
    public final String toString() {
        return this.toJsonArray().toString();
    }
    
    @Override
    public final long getLong(final int index) {
        final Object value = this.list.get(index);
        // Only Integer and Long are accepted, and an Integer widens, so Integer 7 gives 7L. A
        // Double or a numeric String is a type mismatch.
        if (value instanceof Integer) {
            return ((Integer)value).longValue();
        }
        if (value instanceof Long) {
            return (long)value;
        }
        // This check comes after the instanceof tests, which are false for null.
        if (value == null) {
            throw sneakyThrow(new ValueNotFoundException(index));
        }
        throw sneakyThrow(new TypeMismatchException(index));
    }
    
    @Override
    public final JSONArray filter(final IndexFilter filter) {
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < this.list.size(); ++i) {
            // For example, the list [5L, "x", [true]] with a filter accepting indexes above 0
            // gives the JSONArray ["x", [true]].
            if (filter == null || filter.accept(i)) {
                final Object value = this.list.get(i);
                if (value instanceof Long) {
                    jsonArray.put((Long)value);
                }
                else if (value instanceof Integer) {
                    jsonArray.put((Integer)value);
                }
                else if (value instanceof Boolean) {
                    jsonArray.put((Boolean)value);
                }
                else if (value instanceof Double) {
                    jsonArray.put((Double)value);
                }
                else if (value instanceof String) {
                    jsonArray.put((String)value);
                }
                else if (value instanceof List) {
                    // Nested lists and maps are converted recursively, so deep structures become
                    // nested JSONArray and JSONObject values.
                    jsonArray.put(new ListReadableArray((List)value).toJsonArray());
                }
                else if (value instanceof Map) {
                    jsonArray.put(new MapReadableObject((Map)value).toJson());
                }
                else if (value instanceof ReadableObject) {
                    jsonArray.put(((ReadableObject)value).toJson());
                }
                else {
                    // Any other type is left to JSONObject.wrap to convert.
                    jsonArray.put(JSONObject.wrap(value));
                }
            }
        }
        return jsonArray;
    }
    
    @Override
    public final int size() {
        return this.list.size();
    }
    
    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // Rethrows the exception unchanged without a throws clause; the declared return type only
        // lets callers write "throw".
        throw (T) thrown;
    }
}
