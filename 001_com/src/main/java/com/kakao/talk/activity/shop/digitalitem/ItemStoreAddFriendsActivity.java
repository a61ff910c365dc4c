/*
 * Lets the user pick friends for an item store item and hands them back to the caller.
 * setupPickerFragment reads the item id and builds the candidate list. It uses the members of the
 * chat room found through ActivityNavigator, or the user's whole friend list when no such room
 * exists, and gives the list to a FriendPickerFragment. onConfirm calls finishWithSelection, which
 * turns the checked items into ParcelableFriend objects and returns them with the item id as a
 * RESULT_OK result. An empty selection shows a toast and keeps the screen open.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.widget.Toast;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.picker.BaseFriendsPickerFragmentActivity;
import com.kakao.talk.activity.friend.picker.FriendPickerFragment;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.model.ParcelableFriend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class ItemStoreAddFriendsActivity extends BaseFriendsPickerFragmentActivity {
    /**
     * Holds the id from getCurrentChatRoomId and is used as the key for the ChatRoomManager
     * lookup.
     */
    private long myUserId;
    public String itemId;
    /**
     * The picker's candidates, filled once by setupPickerFragment and given to the fragment by
     * reference.
     */
    private List<ChatRoomFriendItem> friendItems = new ArrayList();
    private List<ParcelableFriend> parcelableFriends;

    private void finishWithSelection() {
        List<ChatRoomFriendItem> selectedItems = getCheckedItems();
        // Returning here sets no result and leaves the picker open, so the user can still choose.
        if (selectedItems.size() == 0) {
            DialogHelper.showShortToastResId(R.string.mesg_for_no_select_all_user);
            return;
        }
        this.parcelableFriends = new ArrayList();
        for (int i = 0; i < selectedItems.size(); i++) {
            ChatRoomFriendItem cItem = (ChatRoomFriendItem) selectedItems.get(i);
            this.parcelableFriends.add(new ParcelableFriend(cItem.getId(), cItem.getName(), cItem.getProfileImageURL()));
        }
        Intent intent = new Intent();
        // The cast holds because parcelableFriends was just built as an ArrayList. The keys come
        // from ItemStoreBaseActivity, so the receiving screen reads them under the same names.
        intent.putParcelableArrayListExtra(ItemStoreBaseActivity.EXTRA_FRIENDS, (ArrayList) this.parcelableFriends);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, this.itemId);
        setResult(RESULT_OK, intent);
        this.activity.finish();
    }

    @Override
    protected final void setupPickerFragment() {
        ChatRoomFriendItem cItem;
        Intent intent = getIntent();
        this.myUserId = ActivityNavigator.getInstance().getCurrentChatRoomId();
        this.itemId = intent.getStringExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID);
        // A null, empty or whitespace-only item id finishes the activity before any list or
        // fragment is built, so no result is ever set.
        if (StringUtils.isBlank(this.itemId)) {
            Logger.error("ItemId is negative");
            finish();
            return;
        }
        ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(this.myUserId);
        if (chatRoom != null) {
            long[] openlinkMemberIds = chatRoom.getMemberList().getIds();
            // Each member id is looked up on its own. Ids without a Friend record are skipped, and
            // an exception on one id is logged without stopping the loop.
            for (int i = 0; i < openlinkMemberIds.length; i++) {
                try {
                    Friend memberFriend = FriendManager.getInstance().getFriend(openlinkMemberIds[i]);
                    if (memberFriend != null) {
                        cItem = new ChatRoomFriendItem(memberFriend);
                        this.friendItems.add(cItem);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        } else {
            Iterator iterator = FriendManager.getInstance().getUserFriends().iterator();
            while (iterator.hasNext()) {
                cItem = new ChatRoomFriendItem((Friend) iterator.next());
                this.friendItems.add(cItem);
            }
        }
        // An empty list shows a message with a runnable bound to this activity. Setup does not
        // return here, so the picker fragment is still added with no candidates.
        if (this.friendItems.isEmpty() || this.friendItems.size() == 0) {
            this.dialogHelper.showMessageResourceWithCallback(R.string.error_message_for_friend_empty, new ItemStoreAddFriendsFinishRunnable(this));
        }
        Toast.makeText(this.activity, R.string.desc_for_select_only_openlink_member, Toast.LENGTH_SHORT).show();
        FriendPickerFragment fragment = FriendPickerFragment.newInstance();
        setPickerFragment(fragment);
        fragment.setFriendList(this.friendItems);
        fragment.setCheckInterceptor(new ItemStoreAddFriendsPickerListener(this));
        getSupportFragmentManager().beginTransaction().add(R.id.picker_fragment, fragment).commit();
        AppManager.getInstance().postWhenReady(this.activity, new ItemStoreAddFriendsCloseRunnable(this));
    }

    @Override
    protected final void onConfirm() {
        // The count is only logged; finishWithSelection reads the checked items again itself.
        int count = getCheckedItems().size();
        Logger.debug("selectedItems size : " + count);
        finishWithSelection();
    }
}
