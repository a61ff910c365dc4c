/*
 * Consumes every long click on a list item by returning true, so the list goes on to no further
 * long-click handling.
 */
package com.kakao.talk.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

final class DraggableItemLongClickListener implements OnItemLongClickListener {
    private final DraggableListView listView;

    DraggableItemLongClickListener(DraggableListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> l, View v, int position, long id) {
        return true;
    }
}
