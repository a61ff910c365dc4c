/*
 * Long-click handler that swaps the empty view for the drag container. Returning false leaves the
 * long press unconsumed.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class EmoticonLongClickListener implements View.OnLongClickListener {
    final EmoticonSettingsActivity activity;

    EmoticonLongClickListener(final EmoticonSettingsActivity activity) {
        this.activity = activity;
    }

    @Override public boolean onLongClick(final View view) {
        this.activity.emptyView.setVisibility(View.GONE);
        this.activity.containerLayout.setVisibility(View.VISIBLE);
        return false;
    }
}
