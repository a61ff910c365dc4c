/*
 * Applies a chat room info response. When the nested CHAT_INFO block is present and its type is
 * not a direct chat, the owner updates the room from the response and then completes the callback.
 * A missing block or a direct chat does nothing, and any exception is logged rather than thrown.
 */
package com.kakao.talk.loco;

import com.kakao.talk.db.model.cache.ChatType;
import com.kakao.talk.config.PrefKeys;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

final class ChatRoomLoadTask implements LocoCallback {
    private ResultCallback callback;
    private LocoManager owner;

    ChatRoomLoadTask(final LocoManager owner, final ResultCallback resultCallback) {
        this.owner = owner;
        this.callback = resultCallback;
    }

    @Override
    public final void execute() {
        final ApiResponse response = this.callback.getResponse();
        try {
            final ApiResponse nested = response.getNested(PrefKeys.CHAT_INFO);
            if (nested == null) {
                return;
            }
            if (ChatType.fromValue(nested.getString(PrefKeys.TYPE)) != ChatType.DirectChat) {
                LocoManager.updateChatRoom(this.owner, response);
                LocoManager.completeCallback(this.owner, this.callback);
            }
        } catch (Exception t) {
            Logger.errorWithStack("Loco", t);
        }
    }
}
