package com.kakao.talk.messenger;

import android.os.Message;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.image.ResponseHandler;

/**
 * Reply to the download of a room resource (the body text is msg.obj): it is stored under the
 * key in the room's category, where loadResourceFile finds it next time, and applied to the
 * screen. The presenter's context must be a ChatRoomActivity.
 */
final class ResourceDownloadCallback extends ResponseHandler {
    private final ChatRoomPresenter presenter;
    private final ResourceRepository repository;
    private final String key;

    ResourceDownloadCallback(ChatRoomPresenter presenter, ResourceRepository repository, String key) {
        this.presenter = presenter;
        this.repository = repository;
        this.key = key;
    }

    @Override
    public final boolean onResponse(Message msg) {
        String content = String.valueOf(msg.obj);
        ResourceRepository.saveText(this.key, String.valueOf(this.presenter.chatRoom.getChatId()), content);
        ((ChatRoomActivity) this.presenter.context).applyResource(content);
        return true;
    }
}
