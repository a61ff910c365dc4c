/*
 * Applies chat meta from a request: it reads the chat id and the META object, builds a ChatMeta,
 * stores it through a ChatLogManager for that chat and syncs. Any exception, from a missing key to
 * a failed sync, is logged under LOCO.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMeta;
import com.kakao.talk.plusfriend.ChatLogManager;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.skeleton.util.NotificationCenter;

final class SetChatTypeTask implements Task {
    final ChatMessageHandler owner;
    final Responder request;

    SetChatTypeTask(ChatMessageHandler owner, Responder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void execute() {
        ReadableObject body = this.request.getInfo();
        try {
            long chatId = body.getLong(Constants.CHAT_ID);
            ChatMeta meta = ChatMeta.create(body.getObject(Constants.META));
            ChatLogManager manager = new ChatLogManager(chatId);
            manager.setMeta(meta);
            manager.syncAll();
            // The notification comes last, so observers hear of the chat only when setMeta and
            // syncAll returned without throwing.
            NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.metaUpdatedKey, Long.valueOf(chatId));
        } catch (Exception e) {
            Logger.error(LogCategory.LOCO, e);
        }
    }
}
