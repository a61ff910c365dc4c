/*
 * Marks a chat read from a request carrying its chat id and watermark: a ChatLogManager for that
 * chat resets the unread count to zero, marks messages read up to the watermark and syncs. No
 * observers are notified, and any exception, such as a missing key, is logged under LOCO.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.plusfriend.ChatLogManager;

final class SetWatermarkTask implements Task {
    final ChatMessageHandler owner;
    final Responder request;

    SetWatermarkTask(ChatMessageHandler owner, Responder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void execute() {
        ReadableObject body = this.request.getInfo();
        try {
            long chatId = body.getLong(Constants.CHAT_ID);
            long watermarkId = body.getLong(Constants.WATERMARK_ID);
            ChatLogManager manager = new ChatLogManager(chatId);
            // The unread count is cleared before the read mark and the sync, so the sync stores
            // both changes together.
            manager.setUnreadCount(0);
            manager.markAsRead(watermarkId);
            manager.syncAll();
        } catch (Exception e) {
            Logger.error(LogCategory.LOCO, e);
        }
    }
}
