/*
 * Saves the single item in the reply as metadata for the chat whose id the reply gives.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.item.response.ItemResponse;

final class ResponseHandler extends ApiResponseHandler {
    final MessageSyncManager owner;

    ResponseHandler(MessageSyncManager owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ItemResponse itemResponse = (ItemResponse) parser;
        ChatLogManager chatLogManager = new ChatLogManager(itemResponse.getItemId());
        chatLogManager.setMeta(itemResponse.getItem());
        chatLogManager.syncAll();
        return true;
    }
}
