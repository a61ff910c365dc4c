/*
 * Activates its tab in EmoticonTabs when the strip label is tapped.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.db.model.EmoticonItem;

final class TabClickListener implements OnClickListener {
    final int index;
    final EmoticonTabs tabs;
    final TabViewHolder holder;

    TabClickListener(EmoticonTabs tabs, int index, TabViewHolder holder) {
        this.tabs = tabs;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        EmoticonItem item = this.tabs.getItem(this.index);

        if (item == null) {
            return;
        }

        // A tap on the tab that is already selected does nothing, except on the ALT_TAB_NAME tab,
        // which is activated on every tap. An index with no tab, as after release, returns early
        // above.
        if (!(this.tabs.selectedIndex == this.index) || EmoticonTabs.ALT_TAB_NAME.equals(item.getName())) {
            this.tabs.activateTab(this.index, this.holder);
        }
    }
}
