package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.skeleton.util.NotificationCenter;

/**
 * One-to-one chats apply the watermark at once. Group chats hand it to the dispatcher's batcher so
 * that bursts are merged.
 */
final class UpdateWatermarkTask implements Task {
    final ChatMessageHandler owner;
    final Responder request;

    UpdateWatermarkTask(ChatMessageHandler owner, Responder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void execute() {
        ReadableObject body = this.request.getInfo();
        try {
            long chatId = body.getLong(Constants.CHAT_ID);
            long userId = body.getLong(Constants.MIN_LOG_ID);
            long watermark = body.getLong(Constants.MAX_LOG_ID);
            ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatId);
            // A chat that is not loaded is skipped silently, and the watermark is lost.
            if (chatRoom == null) {
                return;
            }
            if (chatRoom.isMultiChat()) {
                this.owner.dispatcher.addWatermark(chatRoom, userId, watermark);
                return;
            }
            ChatLogManager logManager = new ChatLogManager(chatId);
            // Sync and notification happen only when the member's watermark advances, so no-op
            // watermarks cause no UI refresh.
            if (logManager.setWatermark(userId, watermark)) {
                logManager.syncAll();
                NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.watermarkUpdatedKey, Long.valueOf(chatId));
            }
        } catch (Exception e) {
            Logger.error(LogCategory.LOCO, e);
        }
    }
}
