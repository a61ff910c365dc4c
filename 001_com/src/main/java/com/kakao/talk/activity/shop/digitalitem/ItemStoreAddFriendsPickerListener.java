/*
 * Decides what happens when a friend in the picker is checked. It enforces a single choice, closes
 * an item that is already open, or sends an add-friends request whose handler opens the item once
 * the server confirms. Every branch returns true.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.activity.friend.picker.ItemCheckInterceptor;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.net.ApiResponseHandler;

import org.json.JSONArray;

final class ItemStoreAddFriendsPickerListener implements ItemCheckInterceptor {
    final ItemStoreAddFriendsActivity activity;

    ItemStoreAddFriendsPickerListener(ItemStoreAddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean interceptCheck(ChatRoomFriendItem item) {
        // A new pick is refused with a toast while any item is already checked.
        if (!item.isOpen() && this.activity.getCheckedItems().size() > 0) {
            DialogHelper.showShortToastResId(R.string.shop_item_store_add_friends_toast_message_single_choice);
            return true;
        } else if (item.isOpen()) {
            item.setExpanded(false);
            this.activity.updateConfirmButton();
            return true;
        } else {
            // The request carries only this friend's id plus the activity's item id.
            // ItemStoreAddFriendsRequestHandler opens the item only if the response lists that id.
            ApiResponseHandler handler = new ItemStoreAddFriendsRequestHandler(this, item);
            JSONArray userIds = new JSONArray();
            userIds.put(item.getId());
            ApiClient.requestAddFriends(handler, userIds, this.activity.itemId);
            return true;
        }
    }
}
