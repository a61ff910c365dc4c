package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.IntentFactory;

final class ExitOnBackListener extends ApiResponseHandler {
    final ChatRoomMediaHandler chatRoom;

    ExitOnBackListener(ChatRoomMediaHandler chatRoom) {
        super(true);
        this.chatRoom = chatRoom;
    }

    /**
     * A successful response first makes sure the main tab is present, then closes the chat
     * activity.
     */
    @Override
    public final boolean handleResult(ResponseParser response) {
        IntentFactory.ensureMainTab(this.chatRoom.activity);
        this.chatRoom.activity.finish();
        return false;
    }
}
