/*
 * Switches the emoticon section to the tab of the item id sent with the notification.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.appmanager.ItemManager;

class ChatRoomSelectItemHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomSelectItemHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onMessage(Message message) {
        // With no emoticon section or no payload there is nothing to select.
        if (this.chatRoomActivity.emoticonSection == null || message.obj == null) {
            return;
        }
        String itemId = (String) message.obj;
        int position = ItemManager.getInstance().getItemPosition(itemId);
        Logger.debug("++ selected item positon : " + position);
        // Tabs are offset by one from ItemManager positions; for example, position 2 opens tab 3.
        this.chatRoomActivity.emoticonSection.showTab(Integer.valueOf(position + 1));
    }
}
