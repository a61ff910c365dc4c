/*
 * On a successful API response, this uploads the owner's selectedImages through
 * owner.uploadImages. A thrown exception becomes a toast, and onSuccess still returns true, so the
 * response counts as handled either way. Only onSuccess is overridden here.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

final class ChatFileAccessCallback extends ApiResponseHandler {
    final ChatRoomMediaHandler owner;

    ChatFileAccessCallback(ChatRoomMediaHandler chatRoomMediaHandler) {
        super(true);
        this.owner = chatRoomMediaHandler;
    }

    /**
     * Passes owner.selectedImages to uploadImages. A failure becomes a toast, and the method
     * returns true either way.
     */
    private boolean processRequest() {
        try {
            this.owner.uploadImages(this.owner.selectedImages);
        } catch (Exception e) {
            NotificationHelper.showToast(R.string.dialog_helper_show_long_toast, 0);
        }
        return true;
    }

    @Override
    public final boolean onSuccess(ResponseParser data) {
        return processRequest();
    }
}
