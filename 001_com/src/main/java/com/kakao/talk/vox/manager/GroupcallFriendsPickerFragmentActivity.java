/*
 * Lets the user pick friends for a new group call from a given set of friend ids and then opens a
 * chat room with the ones checked. Each id from the intent is resolved through FriendManager.
 * Unknown ids are skipped, and lookup exceptions are logged per id. The resolved friends fill a
 * FriendPickerFragment guarded by FriendPickerListener. On confirm, the checked items' ids go into
 * a chat room intent, and this activity returns RESULT_OK with isNewChatRoom and then finishes.
 */
package com.kakao.talk.vox.manager;

import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.picker.BaseFriendsPickerFragmentActivity;
import com.kakao.talk.activity.friend.picker.FriendPickerFragment;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.util.IntentFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupcallFriendsPickerFragmentActivity extends BaseFriendsPickerFragmentActivity {
    private long[] friendIds;

    private List<ChatRoomFriendItem> friendItems = new ArrayList<ChatRoomFriendItem>();
    FriendPickerFragment friendPicker;

    @Override
    protected final void setupPickerFragment() {
        // The friend id array extra is required here; without it friendIds is null and reading its
        // length throws.
        friendIds = getIntent().getLongArrayExtra(Constants.EXTRA_FRIEND_IDS);

        for (int index = 0; index < friendIds.length; index++) {

            // The try sits inside the loop, so one failing lookup drops only that id and the
            // remaining ids are still resolved.
            try {
                Friend friend = FriendManager.getInstance().getFriend(friendIds[index]);

                if (friend != null) {
                    ChatRoomFriendItem item = new ChatRoomFriendItem(friend);

                    friendItems.add(item);
                }

            } catch (Exception e) {
                // exception 잡음.
                Logger.logException(e);
            }
        }

        if (friendItems.isEmpty() || friendItems.size() == 0) {
            // When no id resolved to a friend, an error dialog is shown whose callback is
            // FinishPickerRunnable. The picker below is still built, with an empty list.
            dialogHelper.showMessageResourceWithCallback(R.string.error_message_for_internal, new FinishPickerRunnable(this));
        }

        friendPicker = FriendPickerFragment.newInstance();

        setPickerFragment(friendPicker);

        friendPicker.setFriendList(friendItems);
        friendPicker.setCheckInterceptor(new FriendPickerListener(this));
        getSupportFragmentManager().beginTransaction().add(R.id.left_fragment_container, friendPicker).commit();
    }

    @Override
    protected final void onConfirm() {

        List<ChatRoomFriendItem> selectedFriends = getCheckedItems();
        int size = selectedFriends.size();
        // Ids keep the order of getCheckedItems().
        long[] myListed = new long[size];

        for (int i = 0; i < size; i++) {
            myListed[i] = selectedFriends.get(i).getId();
        }

        // 새로운 채팅방이 만들어졌다는 것을 알린다.
        Intent intent = new Intent();
        // The result is set before the chat room is opened. It is reset to RESULT_CANCELED if
        // opening fails and the dialog is shown instead.
        intent.putExtra("isNewChatRoom", true);
        setResult(RESULT_OK, intent);

        try {
            // When building or starting the chat room fails, the exception is logged, the result
            // becomes RESULT_CANCELED, a default message dialog is shown and this activity stays
            // open.
            Intent chatRoomIntent = IntentFactory.createChatRoomIntent(activity, myListed);
            chatRoomIntent.putExtra(Constants.EXTRA_CHATROOM_PARTICIPANTS_CHANGED, true);
            startActivity(chatRoomIntent);
            finish();
        } catch (Exception e) {
            // exception 잡음.
            Logger.logException(e);
            setResult(RESULT_CANCELED);
            DialogHelper.showDefaultMessageDialog();
        }
    }
}
