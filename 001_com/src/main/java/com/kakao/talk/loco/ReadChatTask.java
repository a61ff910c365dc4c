/*
 * Handles a request by reading its chat id and having ChatRoomManager delete that one chat room,
 * passed as a single-item list; any exception, including a missing chat id, is logged under LOCO
 * and the task ends.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.Constants;

import java.util.ArrayList;
import java.util.List;

final class ReadChatTask implements Task {
    final ChatMessageHandler owner;
    final Responder request;

    ReadChatTask(ChatMessageHandler owner, Responder request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void execute() {
        try {
            long chatId = this.request.getInfo().getLong(Constants.CHAT_ID);
            List<Long> ids = new ArrayList();
            ids.add(Long.valueOf(chatId));
            ChatRoomManager.getInstance().deleteChatRooms(ids);
        } catch (Exception e) {
            Logger.error(LogCategory.LOCO, e);
        }
    }
}
