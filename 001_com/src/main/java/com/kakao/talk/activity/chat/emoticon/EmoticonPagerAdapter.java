/*
 * Adapter that always reports two rows and inflates a fresh GridView from emoticon_pager_item for
 * each one, using the owning tab's inflater and context. Row 0 lists recent emoticons through
 * EmoticonAdapter. Every other position shows the owner's resource items through
 * EmoticonResourceAdapter.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DisplayUtil;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomActivity;

final class EmoticonPagerAdapter extends BaseAdapter {

    final EmoticonListTab owner;

    EmoticonPagerAdapter(EmoticonListTab owner) {
        this.owner = owner;
    }

    /**
     * Fixed at two, matching the two branches in getView.
     */
    @Override public final int getCount() {
        return 2;
    }

    @Override public final Object getItem(int position) {
        return null;
    }

    @Override public final long getItemId(int position) {
        return 0;
    }

    @Override public final View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new grid. The owner's context is cast
        // to ChatRoomActivity below, so the tab must have been populated from that activity.
        final GridView layout = (GridView)owner.inflater.inflate(R.layout.emoticon_pager_item, null);
        Logger.info("layout : %s", layout);
        // Sizes are in base units converted by DisplayUtil.baseToPx. Emoticons use 50-wide columns
        // with spacing of 23 vertical and 16 horizontal; resources use 99-wide columns with 7 and
        // 4.
        if (position == 0) {
            layout.setColumnWidth(DisplayUtil.baseToPx(50));
            layout.setVerticalSpacing(DisplayUtil.baseToPx(23));
            layout.setHorizontalSpacing(DisplayUtil.baseToPx(16));
            layout.setAdapter(new EmoticonAdapter((ChatRoomActivity)owner.context, EmoticonMode.Recently));
        } else {
            layout.setVerticalScrollBarEnabled(false);
            layout.setVerticalSpacing(DisplayUtil.baseToPx(7));
            layout.setHorizontalSpacing(DisplayUtil.baseToPx(4));
            layout.setColumnWidth(DisplayUtil.baseToPx(99));
            layout.setAdapter(new EmoticonResourceAdapter((ChatRoomActivity)owner.context, owner.items));
        }
        return layout;
    }
}
