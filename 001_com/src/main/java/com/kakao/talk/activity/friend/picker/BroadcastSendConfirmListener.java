/*
 * OK-button listener of the broadcast-only confirmation dialog. It gathers the ids of the checked
 * friends and starts a chat with them, or shows the member-limit toast with 10 when the recipient
 * count is invalid.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;

import java.util.List;

final class BroadcastSendConfirmListener implements OnClickListener {
    final BroadcastPickerConfirmListener listener;

    BroadcastSendConfirmListener(final BroadcastPickerConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final List<ChatRoomFriendItem> items = listener.activity.pickerFragment.getCheckedItems();
        // Ids follow the fragment's check order; no checked items gives an empty array.
        final long[] ids = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = items.get(i).getId();
        }
        if (BaseBroadcastFriendsPickerActivity.hasInvalidRecipientCount(listener.activity)) {
            DialogHelper.showShortToast(listener.activity.getString(R.string.text_for_broadcast_member_limit, new Object[] { 10 }));
        } else {
            listener.activity.startWithUsers(ids);
        }
    }
}
