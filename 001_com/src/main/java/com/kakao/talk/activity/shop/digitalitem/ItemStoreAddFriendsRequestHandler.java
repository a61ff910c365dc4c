/*
 * Handles the server's reply to an add-friends request for one picked friend. It scans the
 * returned user_ids for that friend's id. On a match it marks the item expanded and refreshes the
 * list and confirm button. Without a match it shows a failure toast and runs the base success
 * handling.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ItemStoreAddFriendsRequestHandler extends ApiResponseHandler {
    final ChatRoomFriendItem room;
    final ItemStoreAddFriendsPickerListener parent;

    ItemStoreAddFriendsRequestHandler(ItemStoreAddFriendsPickerListener parent, ChatRoomFriendItem room) {
        super(true);
        this.parent = parent;
        this.room = room;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ReadableObject commonObj = (ReadableObject) response;
        ReadableArray userIds = commonObj.getArray("user_ids");
        int i = 0;
        // Linear search: with ids [5, 9] and friend id 9, the match comes on the second entry. An
        // empty array falls straight through to the failure toast.
        while (i < userIds.size()) {
            if (userIds.getLong(i) != this.room.getId()) {
                i++;
            } else {
                this.room.setExpanded(true);
                this.parent.activity.invalidateList();
                this.parent.activity.updateConfirmButton();
                // A match returns true here, so the base onSuccess is not called on this path.
                return true;
            }
        }
        DialogHelper.showShortToastResId(R.string.shop_item_store_add_friends_toast_message_request_failed);
        return super.onSuccess(commonObj);
    }
}
