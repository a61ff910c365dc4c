/*
 * Runs the friend picker for chat in one of three modes: creating a new chat room, inviting
 * friends into an existing group room, or adding friends before a room exists. setupPickerFragment
 * reads the intent type and chatId to choose the mode. It builds a candidate list from the room's
 * members or from the userIds extra, and hands that list to a new FriendPickerFragment with a
 * profile interceptor and a toggle interceptor. On confirm, processSelection turns the checked
 * items into id arrays. Depending on the mode, it opens a chat room, returns the ids as the
 * result, or syncs the new members into the room.
 */
package com.kakao.talk.activity.friend.picker;

import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import android.app.Activity;

public class ChatFriendsPickerFragmentActivity extends BaseFriendsPickerFragmentActivity {
    /**
     * Set only for ADD_FRIENDS with a non-zero chatId that resolves to a room;
     * FriendSelectionListener reads it to choose the profile intent.
     */
    ChatRoom chatRoom;
    /**
     * Written by FriendSelectionListener each time an item is tapped.
     */
    ChatRoomFriendItem currentFriend;
    /**
     * Items shown as pre-selected in the picker, filled in by setupPickerFragment.
     */
    private List<ChatRoomFriendItem> candidates = new ArrayList<ChatRoomFriendItem>();
    private long chatRoomId;
    private String intentAction;
    private long[] preselectedUserIds;
    /**
     * Stays CreateNewChatRoom unless an ADD_FRIENDS intent switches it.
     */
    private FriendsPickerMode pickerMode = FriendsPickerMode.CreateNewChatRoom;

    private void processSelection() {
        long l;
        int n;
        List<ChatRoomFriendItem> checkedItems = this.getCheckedItems();
        int checkedCount = checkedItems.size();
        switch (this.pickerMode) {
            default: {
                return;
            }
            case CreateNewChatRoom: {
                List<ChatRoomFriendItem> selectedList = this.getSelectedList();
                int selectedCount = selectedList.size();
                // The selected list comes first, then the checked items. For example, 2 selected
                // and 3 checked give 5 ids: indices 0 to 1 are selected and 2 to 4 are checked.
                long[] ids = new long[selectedCount + checkedCount];
                n = 0;
                while (n < selectedCount) {
                    ids[n] = selectedList.get((int)n).getId();
                    ++n;
                }
                int n4 = 0;
                while (n4 < checkedCount) {
                    ids[selectedCount + n4] = checkedItems.get((int)n4).getId();
                    ++n4;
                }
                Intent intent = new Intent();
                intent.putExtra("isNewChatRoom", true);
                // The result is set before the chat room starts, so the caller gets isNewChatRoom
                // once this activity finishes; it is reset if the chat room does not start.
                this.setResult(Activity.RESULT_OK, intent);
                try {
                    this.startActivity(IntentFactory.createChatRoomIntent(this.activity, ids));
                    this.finish();
                    return;
                }
                catch (Exception exception) {
                    // The activity stays open behind the default message dialog.
                    Logger.error(exception);
                    this.setResult(Activity.RESULT_CANCELED);
                    DialogHelper.showDefaultMessageDialog();
                    return;
                }
            }
            case InviteFriendsInPreChatRoom: {
                Intent intent = new Intent();
                // Only the checked ids are returned, under addedIds; in this mode no room is
                // opened or synced.
                long[] ids = new long[checkedCount];
                n = 0;
                while (n < checkedCount) {
                    ids[n] = checkedItems.get(n).getId();
                    ++n;
                }
                intent.putExtra("addedIds", ids);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
                return;
            }
            // InviteFriends falls out of the switch into the add-members code below.
            case InviteFriends: 
        }
        // Add-members path: the checked ids go to MessageSyncManager for chatRoomId, with
        // FinishWithResultTask as the callback. A thrown exception is only logged, and the
        // activity stays open.
        FinishWithResultTask finishWithResultTask = new FinishWithResultTask(this);
        long[] ids = new long[checkedCount];
        l = 0L;
        while (l < (long)checkedCount) {
            ids[(int)l] = checkedItems.get((int)l).getId();
            ++l;
        }
        try {
            Logger.verbose("addChatMembers ");
            new MessageSyncManager(null).syncByIds(finishWithResultTask, this.chatRoomId, ids);
            return;
        }
        catch (Exception exception) {
            Logger.error(exception);
            return;
        }
    }

    @Override
    protected final void setupPickerFragment() {
        // The action string is read from the intent's type field, not from getAction.
        this.intentAction = this.getIntent().getType();
        FriendManager friendManager = FriendManager.getInstance();
        friendManager.getUserFriends();
        // Defaults to 0 when chatId is absent; under ADD_FRIENDS, 0 selects the pre-room path.
        this.chatRoomId = this.getIntent().getLongExtra("chatId", 0L);
        Logger.debug("%s, chatRoomId %s", new Object[]{this.intentAction, this.chatRoomId});
        // The outer do-while(true) runs at most once; each break works as a jump past the
        // remaining type checks to the fragment setup.
        do {
            if ("ADD_FRIENDS".equals(this.intentAction)) {
                if (this.chatRoomId != 0L) {
                    this.chatRoom = ChatRoomManager.getInstance().getChatRoom(this.chatRoomId);
                    // An id that no longer resolves to a room shows a toast and finishes, but the
                    // fragment below is still built.
                    if (this.chatRoom == null) {
                        NotificationHelper.showToastMessage(this.activity);
                        this.finish();
                        break;
                    }
                    // Group rooms get InviteFriends. A one-to-one room instead creates a new room
                    // from the selected and checked friends.
                    if (this.chatRoom.isMultiChat()) {
                        this.pickerMode = FriendsPickerMode.InviteFriends;
                    } else {
                        this.pickerMode = FriendsPickerMode.CreateNewChatRoom;
                    }
                } else {
                    // With no room id, the userIds extra lists the friends already chosen for the
                    // room being set up.
                    this.preselectedUserIds = this.getIntent().getLongArrayExtra("userIds");
                    this.pickerMode = FriendsPickerMode.InviteFriendsInPreChatRoom;
                }
                if (this.chatRoom != null) {
                    ArrayList<ChatMember> arrayList = new ArrayList<ChatMember>();
                    Iterator<ChatMember> iterator = this.chatRoom.getMemberList().memberIterator();
                    // Copies every member from the iterator into a list before sorting.
                    do {
                        if (iterator.hasNext()) {
                            arrayList.add(iterator.next());
                            continue;
                        }
                        // If either exception is caught, it is logged, sorting is skipped and
                        // candidates stays empty.
                        ArrayList<ChatMember> sortedMembers = new ArrayList<ChatMember>(arrayList);
                        try {
                            Collections.copy(sortedMembers, arrayList);
                        }
                        catch (UnsupportedOperationException unsupportedOperationException) {
                            Logger.error(unsupportedOperationException);
                            break;
                        }
                        catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                            Logger.error(indexOutOfBoundsException);
                            break;
                        }
                        // Members are sorted by FriendNameComparator. Friends flagged as excluded
                        // are dropped, and members with no friend entry are kept.
                        Collections.sort(sortedMembers, new FriendNameComparator(this));
                        for (ChatMember chatMember : sortedMembers) {
                            ChatRoomFriendItem chatRoomFriendItem = new ChatRoomFriendItem(friendManager.getFriend(chatMember.getId()), chatMember);
                            if (chatRoomFriendItem.getFriend2() != null && chatRoomFriendItem.getFriend2().isExcluded()) continue;
                            this.candidates.add(chatRoomFriendItem);
                        }
                        break;
                    } while (true);
                } else {
                    // Only ids whose item hasTarget are kept as candidates.
                    for (long l : this.preselectedUserIds) {
                        ChatRoomFriendItem chatRoomFriendItem = new ChatRoomFriendItem(friendManager.getFriend(l));
                        if (!chatRoomFriendItem.hasTarget()) continue;
                        this.candidates.add(chatRoomFriendItem);
                    }
                }
                break;
            }
            // CREATE_CHAT and the connect send type both choose CreateNewChatRoom. Any other type
            // keeps the default, which is also CreateNewChatRoom.
            if ("CREATE_CHAT".equals(this.intentAction)) {
                this.pickerMode = FriendsPickerMode.CreateNewChatRoom;
                break;
            }
            if (!"ConnectManager.ACTION_TYPE_SEND".equals(this.intentAction)) break;
            this.pickerMode = FriendsPickerMode.CreateNewChatRoom;
            break;
        } while (true);
        Logger.debug("mode %s", new Object[]{this.pickerMode});
        FriendPickerFragment friendPickerFragment = FriendPickerFragment.newInstance();
        this.setPickerFragment(friendPickerFragment);
        // The candidates appear as already selected, under a header string taken from resources.
        friendPickerFragment.setSelectedFriends(this.candidates, this.getResources().getString(2131558526));
        // Item taps open a profile through FriendSelectionListener, and check taps go to
        // FriendToggleListener, which refreshes the confirm button.
        friendPickerFragment.setItemClickListener(new FriendSelectionListener(this));
        friendPickerFragment.setCheckInterceptor(new FriendToggleListener(this));
        this.getSupportFragmentManager().beginTransaction().add(R.id.base_friends_picker_view, friendPickerFragment).commit();
        this.sendRequest(FriendManager.EVENT_FRIEND_HIDDEN, new ProfileLoadHandler(this, friendPickerFragment));
    }

    @Override
    protected final void onConfirm() {
        // Only logs the checked count, then hands off to processSelection.
        int checkedCount = this.getCheckedItems().size();
        Logger.verbose("selectedItems size : " + checkedCount);
        this.processSelection();
    }
}
