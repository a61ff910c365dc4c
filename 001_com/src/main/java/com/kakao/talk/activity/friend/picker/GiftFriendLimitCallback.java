/*
 * Check interceptor for the gift picker. It toggles the item's expanded state and caps checked
 * friends at 25. Beyond that it shows a limit message and refuses the check; otherwise it
 * refreshes the confirm button.
 */
package com.kakao.talk.activity.friend.picker;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;

final class GiftFriendLimitCallback implements ItemCheckInterceptor {
    final GiftFriendsPickerFragmentActivity activity;
    final FriendPickerFragment fragment;

    GiftFriendLimitCallback(final GiftFriendsPickerFragmentActivity activity, final FriendPickerFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final boolean interceptCheck(final ChatRoomFriendItem item) {
        // true ^ isOpen() is the negation of isOpen().
        item.setExpanded(true ^ item.isOpen());
        if (fragment.getCheckedItems().size() > 25) {
            activity.dialogHelper.showMessageText(activity.getString(R.string.text_for_gift_invite_limit, new Object[] { 25 }));
            return false;
        } else {
            activity.updateConfirmButton();
            return true;
        }
    }
}
