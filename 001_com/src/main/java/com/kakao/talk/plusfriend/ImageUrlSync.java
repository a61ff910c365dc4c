/*
 * Copies the full-size and small profile image URLs from the reply onto the manager's room and
 * saves both in one syncAll.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.db.model.cache.ProfileField;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ImageUrlSync extends ApiResponseHandler {
    final MessageSyncManager owner;

    ImageUrlSync(MessageSyncManager owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ReadableObject settings = (ReadableObject) parser;
        // Both values are looked up under the string keys that the ProfileField constants hold.
        String fullImageUrl = settings.getString(ProfileField.FULL_IMAGE_URL.getValue());
        String smallImageUrl = settings.getString(ProfileField.IMAGE_URL.getValue());
        ChatLogManager chatLogManager = new ChatLogManager(this.owner.chatRoom.getChatId());
        chatLogManager.setAttribute(ProfileField.FULL_IMAGE_URL, fullImageUrl);
        chatLogManager.setAttribute(ProfileField.IMAGE_URL, smallImageUrl);
        chatLogManager.syncAll();
        return true;
    }
}
