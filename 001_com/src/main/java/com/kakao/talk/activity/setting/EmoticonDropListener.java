/*
 * Drop handler for the draggable emoticon list that decides between reordering and deleting.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.talk.widget.DraggableListView.DropListener;

final class EmoticonDropListener implements DropListener {
    final EmoticonSettingsActivity activity;

    EmoticonDropListener(final EmoticonSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * On release, the empty view is shown again and the drag container hidden, reversing what the
     * long-click listener set.
     */
    @Override public void actionUp() {
        this.activity.emptyView.setVisibility(View.VISIBLE);
        this.activity.containerLayout.setVisibility(View.GONE);
    }

    /**
     * A non-negative drop position with different from and to indexes moves the item. A negative
     * drop position asks to delete the dragged item. A drop onto its own slot does nothing.
     */
    @Override public void drop(final int from, final int to, final int dropPosition) {
        Logger.debug(LogCategory.EMO, from + ":" + to);
        if (from != to && dropPosition >= 0) {
            this.activity.adapter.moveItem(from, to);
            return;
        }
        if (dropPosition < 0) {
            this.activity.adapter.confirmDelete(from);
        }
    }
}
