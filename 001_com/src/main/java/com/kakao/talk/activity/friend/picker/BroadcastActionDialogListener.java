/*
 * Handles a tap in the two-option send dialog that appears when several friends are checked. It
 * first collects the checked friends' ids from the picker fragment. It then either starts a usual
 * chat with them, which is refused with a toast when the recipient count is invalid, or starts a
 * broadcast to them, where an exception is logged and a generic message dialog is shown.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;

import java.util.List;

final class BroadcastActionDialogListener implements OnClickListener {
    final BroadcastPickerConfirmListener listener;

    BroadcastActionDialogListener(final BroadcastPickerConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final List<ChatRoomFriendItem> items = listener.activity.pickerFragment.getCheckedItems();
        // One slot per checked item, in the fragment's order; an empty selection gives an empty
        // array.
        final long[] ids = new long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            ids[i] = items.get(i).getId();
        }
        // which is the tapped row of BroadcastOptionAdapter: 0 is the usual-chat option and 1 the
        // broadcast option; any other value does nothing.
        switch (which) {
            case 0:
                if (BaseBroadcastFriendsPickerActivity.hasInvalidRecipientCount(listener.activity)) {
                    DialogHelper.showShortToast(listener.activity.getString(R.string.text_for_broadcast_member_limit, new Object[] { 10 }));
                    break;
                } else {
                    listener.activity.startWithUsers(ids);
                    break;
                }
            case 1:
                try {
                    listener.activity.startWithBroadcastUsers(ids);
                } catch (Exception e) {
                    Logger.d(e);
                    DialogHelper.showDefaultMessageDialog();
                }
                break;
        }
    }
}
