/*
 * Check interceptor for the friend picker page: it toggles the item's expanded state, warns when
 * more than 10 friends are checked, and decides whether the check stands.
 */
package com.kakao.talk.activity.friend.picker;

import android.app.AlertDialog;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;

final class BroadcastMemberLimitCallback implements ItemCheckInterceptor {
    final BroadcastPagerAdapter adapter;

    BroadcastMemberLimitCallback(final BroadcastPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean interceptCheck(final ChatRoomFriendItem item) {
        // Expanded ends up as the opposite of isOpen().
        boolean expand = true;
        if (item.isOpen()) {
            expand = false;
        }
        item.setExpanded(expand);
        // Over 10 checked, for example an 11th friend. isReady works as a shown-once flag, so the
        // alert does not repeat on each further check.
        if (adapter.activity.pickerFragment.getCheckedItems().size() > 10) {
            if (!adapter.activity.isReady) {
                new AlertDialog.Builder(adapter.activity.activity).setMessage(
                        adapter.activity.getString(BaseBroadcastFriendsPickerActivity.getTitleResId(), new Object[] {
                                10
                           })).setNeutralButton(R.string.OK, null).show();
                adapter.activity.isReady = true;
            }
            // In broadcast-only mode the check is refused and the flag is cleared, so the alert
            // appears again on the next attempt; otherwise the over-limit check still stands.
            if (adapter.activity.onlyBroadcastMode) {
                adapter.activity.isReady = false;
                return false;
            }
        }
        // The check stands, and the confirm button is refreshed for page 0.
        adapter.activity.updateConfirmButton(0);
        return true;
    }
}
