/*
 * Keeps an ordered list of TypedContent items plus a title; addItem appends to the list and
 * getItems hands out that same list.
 */
package com.kakao.talk.util;

import java.util.ArrayList;

public final class ActionQueue {
    private ArrayList<TypedContent> items = new ArrayList<TypedContent>();
    private String                  title;

    public final void addItem(final TypedContent item) {
        checkSingleItem();

        items.add(item);
    }

    public final boolean checkSingleItem() {
        if (items.size() == 1) {
            items.get(0);

            return false;
        }

        return false;
    }

    public final void clearTitle() {
        title = null;
    }

    /**
     * The field itself is returned, so a caller's edits change the queue's contents.
     */
    public final ArrayList<TypedContent> getItems() {
        return items;
    }
}
