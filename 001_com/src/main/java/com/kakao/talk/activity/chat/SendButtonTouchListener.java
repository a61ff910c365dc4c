package com.kakao.talk.activity.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the send button brings its look up to date with the input (send, voice talk or group
 * call) before the click is handled.
 */
final class SendButtonTouchListener implements View.OnTouchListener {
    final ChatRoomActivity chatRoomActivity;

    SendButtonTouchListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.chatRoomActivity.updateSendButtonOnTouch();
        }
        return false;
    }
}
