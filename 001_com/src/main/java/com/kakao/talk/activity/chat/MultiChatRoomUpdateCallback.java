/*
 * API response handler for the image delete row; on success it posts an update notification with
 * no data and reports the response as handled.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class MultiChatRoomUpdateCallback extends ApiResponseHandler {
    final MultiChatRoomImageMenuListener owner;

    MultiChatRoomUpdateCallback(MultiChatRoomImageMenuListener owner) {
        super(true);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {

        NotificationCenter.getInstance().notifyWithoutData("update");

        return true;
    }
}
