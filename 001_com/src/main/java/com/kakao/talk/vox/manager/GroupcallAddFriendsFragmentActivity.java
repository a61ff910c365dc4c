/*
 * Opens a friend picker for a group call in an existing chat room, with the room's current members
 * already selected. The room id comes from the intent. The room's members are copied, sorted with
 * ChatUserComparator and paired with their friend records, and friends flagged isExcluded are
 * dropped. The picker gets GroupcallFriendFilter for clicks and GroupcallFriendPickerListener for
 * checks. Confirming shows a dialog that runs FriendsResultTask. A zero id or an unknown room
 * shows a toast and calls finish(), but the method still goes on to build the picker with an empty
 * list.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.picker.BaseFriendsPickerFragmentActivity;
import com.kakao.talk.activity.friend.picker.FriendPickerFragment;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GroupcallAddFriendsFragmentActivity extends BaseFriendsPickerFragmentActivity {
    private long chatRoomId;
    private ChatRoom chatRoom;
    /**
     * Members shown as preselected in the picker. The list is filled only by setupPickerFragment.
     */
    List<ChatRoomFriendItem> friendItems = new ArrayList<ChatRoomFriendItem>();


    @Override
    protected final void setupPickerFragment() {
        // A missing extra yields 0, which takes the final else branch: a toast, then finish().
        chatRoomId = getIntent().getLongExtra(Constants.EXTRA_CHAT_ROOM_ID, 0);

        FriendManager friendManager = FriendManager.getInstance();

        // 채팅멤버 리스트 가져오기
        loadMembers:
        if (chatRoomId != 0) {
            chatRoom = ChatRoomManager.getInstance().getChatRoom(chatRoomId);
            if (chatRoom == null) {
                NotificationHelper.showToastMessage(activity);
                finish();
            } else if (chatRoom != null) {
                List<ChatMember> chatMembers = new ArrayList<ChatMember>();
                // The room's members are read through an iterator and collected into a list so
                // they can be copied and sorted.
                for (Iterator<ChatMember> chatMemberList = chatRoom.getMemberList().memberIterator(); chatMemberList.hasNext(); ){
                    chatMembers.add(chatMemberList.next());
                }

                // Sorting is done on this copy, so the list built from the iterator keeps its
                // original order. The copy starts at the same size, so Collections.copy has room
                // for every element.
                List<ChatMember> mCopyMembers = new ArrayList<ChatMember>(chatMembers);
                try {
                    Collections.copy(mCopyMembers, chatMembers);
                } catch (IndexOutOfBoundsException e) {
                    Logger.logException(e);
                    break loadMembers;
                } catch (UnsupportedOperationException e) {
                    Logger.logException(e);
                    break loadMembers;
                }
                Collections.sort(mCopyMembers, new ChatUserComparator(this));
                for (ChatMember member : mCopyMembers) {
                    // A member who is not a friend gets a null friend and is still listed. Only
                    // friends flagged isExcluded are skipped.
                    ChatRoomFriendItem friendItem = new ChatRoomFriendItem(friendManager.getFriend(member.getId()), member);
                    if (friendItem.getFriend() != null) {
                        if (friendItem.getFriend().isExcluded()) {
                            continue;
                        }
                    }
                    friendItems.add(friendItem);
                }
            } else {
                NotificationHelper.showToastMessage(activity);
                finish();
            }

        } else {
            NotificationHelper.showToastMessage(activity);
            finish();
        }
        // This runs on every path, including after finish(), so the picker is created even when no
        // room was loaded.
        FriendPickerFragment pickerFragment = FriendPickerFragment.newInstance();
        setPickerFragment(pickerFragment);
        // The current room members are passed as already-selected friends, together with the
        // picker's label string.
        pickerFragment.setSelectedFriends(friendItems, getResources().getString(R.string.text_for_friend_pick));
        pickerFragment.setItemClickListener(new GroupcallFriendFilter(this));
        pickerFragment.setCheckInterceptor(new GroupcallFriendPickerListener(this, pickerFragment));
        getSupportFragmentManager().beginTransaction().add(R.id.left_fragment_container, pickerFragment).commit();
    }

    @Override
    protected final void onConfirm() {
        // Nothing is added here; FriendsResultTask runs only when the confirmation dialog is
        // accepted.
        dialogHelper.showConfirm(R.string.title_for_add_friend, new FriendsResultTask(this));
    }
}
