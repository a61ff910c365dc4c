/*
 * Saves each item in a list reply as metadata in the chat whose id the reply gives, then announces
 * that the chat's logs changed.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.item.response.ItemListResponse;

final class ReadReceiptTask extends MainApiHandler {
    final MessageSyncManager owner;

    ReadReceiptTask(MessageSyncManager messageSyncManager) {
        this.owner = messageSyncManager;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ItemListResponse itemListResponse = (ItemListResponse) parser;
        ChatLogManager chatLogManager = new ChatLogManager(itemListResponse.getItemId());
        // With zero items the loop does nothing, but syncAll and the notification still run.
        for (int i = 0; i < itemListResponse.getItemCount(); i++) {
            chatLogManager.setMeta(itemListResponse.getItemAt(i));
        }
        chatLogManager.syncAll();
        NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.chatLogsUpdated, Long.valueOf(itemListResponse.getItemId()));
        return true;
    }
}
