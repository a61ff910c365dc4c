/*
 * Ordered list of MediaItem objects with an optional title. Once it holds exactly one item whose
 * isUnplayable is true, addItem throws AssertionError instead of adding.
 */
package com.kakao.talk.background;

import java.util.ArrayList;

public final class MediaList {
    private ArrayList items;
    private String title;

    public MediaList() {
        this.items = new ArrayList();
    }

    public final void addItem(MediaItem item) {
        if (isSingleUnplayable()) {
            throw new AssertionError("media ");
        }
        this.items.add(item);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isSingleUnplayable() {
        return this.items.size() == 1 && ((MediaItem) this.items.get(0)).isUnplayable();
    }

    /**
     * Returns the live list, so additions made through it skip the addItem check.
     */
    public final ArrayList getItems() {
        return this.items;
    }
}
