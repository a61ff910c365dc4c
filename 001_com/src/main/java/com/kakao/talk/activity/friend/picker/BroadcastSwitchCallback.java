/*
 * Selection callback for the chat room list page: each query refreshes the confirm button for page
 * 1 and reports the room as not selectable.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.activity.chat.RoomSelectionListener;

final class BroadcastSwitchCallback implements RoomSelectionListener {
    final BroadcastPagerAdapter adapter;

    BroadcastSwitchCallback(final BroadcastPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean isSelectable() {
        adapter.activity.updateConfirmButton(1);
        return false;
    }
}
