package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.talk.widget.DraggableListView.DropListener;

/**
 * Handles drag-and-drop reordering and dropping an item outside the list to delete it.
 */
final class EmoticonDropListener implements DropListener {
    final EmoticonSettingsActivity activity;

    EmoticonDropListener(final EmoticonSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Reverses the long-click visibility swap once the drag ends.
     */
    @Override public void actionUp() {
        this.activity.emptyView.setVisibility(View.VISIBLE);
        this.activity.containerLayout.setVisibility(View.GONE);
    }

    /**
     * A negative third argument means delete. Otherwise moving from 2 to 2 does nothing, and
     * moving from 2 to 0 reorders.
     */
    @Override public void drop(final int n, final int n2, final int n3) {
        Logger.debug(LogCategory.EMO, n + ":" + n2);
        if (n != n2 && n3 >= 0) {
            this.activity.adapter.moveItem(n, n2);
            return;
        }
        if (n3 < 0) {
            this.activity.adapter.confirmDelete(n);
        }
    }
}
