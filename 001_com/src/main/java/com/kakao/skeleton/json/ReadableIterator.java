/*
 * Walks the array stored under one name in a ReadableObject, returning elements in index order.
 * JSONObject or Map elements are wrapped as ReadableObject through ReadableFactory.fromObject.
 */
package com.kakao.skeleton.json;

import com.kakao.skeleton.log.Logger;

import java.util.Iterator;

final class ReadableIterator<T> implements Iterator<T> {
    private final ReadableArray array;
    private final int size;
    private int index;

    /**
     * The array and its size are captured once, so iteration stops at the size found here.
     */
    public ReadableIterator(final String names, final ReadableObject object) {
        this.index = 0;
        this.array = object.getArray(names);
        this.size = this.array.size();
    }

    @Override
    public final boolean hasNext() {
        int n = 0;
        if (this.index < this.size) {
            n = 1;
        }
        return n != 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T next() {
        Object ret;
        try {
            ret = this.array.get(this.index);
            ReadableObject readableObject = ReadableFactory.fromObject(ret);
            if (readableObject != null) {
                ret = (T) readableObject;
            }
        }
        catch (Exception e) {
            // the array reports ReadableException without declaring it
            if (!(e instanceof ReadableException)) {
                // Only read errors are absorbed: a ReadableException is logged and that element
                // comes back as null, while other runtime exceptions propagate. The finally block
                // advances the index either way, so one bad element does not stall the loop.
                throw e;
            }
            Logger.logError(e);
            ret = null;
        }
        finally {
            ++this.index;
        }
        return (T) ret;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Unsupport remove method.");
    }
}
