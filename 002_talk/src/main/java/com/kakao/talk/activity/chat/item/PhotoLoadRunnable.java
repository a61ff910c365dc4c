/*
 * Sends a locally stored photo as an attachment to a chat room, showing a loading progress first
 * unless the room is new. The file is resolved from filePath and the room id. Any failure is
 * logged and resets the owner's sending state.
 */
package com.kakao.talk.activity.chat.item;

import android.net.Uri;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.config.MessageType;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.ChatRoomPresenter;

final class PhotoLoadRunnable implements Runnable {
    private ChatRoomMediaHandler owner;
    private ChatRoomPresenter message;
    private String filePath;

    PhotoLoadRunnable(ChatRoomMediaHandler owner, ChatRoomPresenter message, String filePath) {
        this.owner = owner;
        this.message = message;
        this.filePath = filePath;
    }

    @Override
    public final void run() {
        // The progress view is shown only when isNewRoom() returns false.
        if (!message.getChatRoom().isNewRoom()) {
            owner.progressController.showProgress(R.string.text_for_loading, false);
        }

        try {
            ResourceRepository.getInstance();
            message.sendAttachment(Uri.fromFile(
                    ResourceRepository.getFile(filePath, String.valueOf(message.getChatRoomId()))), MessageType.Photo);
        } catch (Exception e) {
            Logger.errorStack(e);
            owner.resetSending();
        }
    }
}
