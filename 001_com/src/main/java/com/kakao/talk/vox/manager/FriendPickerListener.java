package com.kakao.talk.vox.manager;

import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.picker.ItemCheckInterceptor;

final class FriendPickerListener implements ItemCheckInterceptor
{
    final GroupcallFriendsPickerFragmentActivity activity;

    FriendPickerListener(GroupcallFriendsPickerFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean interceptCheck(ChatRoomFriendItem item) {
        // The expanded flag is flipped from isOpen() before the limit check. When the check is
        // refused, the picker flips it back.
        item.setExpanded(!item.isOpen());
        // The check is refused once 5 items are already checked.
        if (activity.friendPicker.getCheckedItems().size() >= 5)
        {
            activity.dialogHelper.showMessageText(activity.getString(2131559240, new Object[] { Integer.valueOf(4) }));
            return false;
        }
        activity.updateConfirmButton();

        return true;
    }
}
