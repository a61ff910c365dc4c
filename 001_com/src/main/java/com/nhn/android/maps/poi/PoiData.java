package com.nhn.android.maps.poi;

import java.util.ArrayList;
import java.util.List;

/**
 * The places that one PoiDataOverlay shows, in drawing order.
 */
public class PoiData {
    private final List<PoiItem> items = new ArrayList<PoiItem>();

    public final PoiItem add(PoiItem item) {
        this.items.add(item);
        return item;
    }

    public final void clear() {
        this.items.clear();
    }

    public final PoiItem get(int index) {
        return this.items.get(index);
    }

    public final PoiItem getItem(int index) {
        return get(index);
    }

    public final int size() {
        return this.items.size();
    }

    public final int getCount() {
        return size();
    }

    public final int indexOf(PoiItem item) {
        return this.items.indexOf(item);
    }

    /** True when no place has a title, so callouts have nothing to show. */
    public final boolean isTitleEmpty() {
        for (PoiItem item : this.items) {
            if (!item.isTitleEmpty()) {
                return false;
            }
        }
        return true;
    }
}
