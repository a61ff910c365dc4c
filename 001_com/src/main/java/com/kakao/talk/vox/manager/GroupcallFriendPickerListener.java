/*
 * Limits how many friends can be picked for a group call by intercepting each check toggle in the
 * friend picker. It counts the checked items plus the already selected ones, then either refreshes
 * the confirm button or shows an error.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.picker.FriendPickerFragment;
import com.kakao.talk.activity.friend.picker.ItemCheckInterceptor;
import com.kakao.talk.util.NotificationHelper;

final class GroupcallFriendPickerListener implements ItemCheckInterceptor {
    final GroupcallAddFriendsFragmentActivity activity;
    final FriendPickerFragment friendPicker;

    GroupcallFriendPickerListener(GroupcallAddFriendsFragmentActivity activity, FriendPickerFragment friendPicker) {
        this.activity = activity;
        this.friendPicker = friendPicker;
    }

    @Override
    public final boolean interceptCheck(ChatRoomFriendItem item) {
        // The item is flipped before the count is taken, whichever way it goes, so unchecking also
        // passes through the limit test.
        item.setChecked(!item.isChecked());
        // Selected plus preselected must stay under 5. At 5 or more, false is returned and an
        // error naming 4 is shown, and the picker undoes the toggle above.
        if (this.friendPicker.getCheckedItems().size() + this.friendPicker.getSelectedList().size() < 5) {
            // Only toggles that pass the limit refresh the confirm button.
            this.activity.updateConfirmButton();
            return true;
        }
        NotificationHelper dialogHelper = this.activity.dialogHelper;
        dialogHelper.showError(this.activity.getString(R.string.error_message_for_disable_max_simultaneous_call, new Object[]{Integer.valueOf(4)}));
        return false;
    }
}
