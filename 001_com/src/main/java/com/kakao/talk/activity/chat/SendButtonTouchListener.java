package com.kakao.talk.activity.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the send button brings its look up to date with the input (send, voice talk or group
 * call), then goes on to the voice recorder, which records while the button is held over an empty
 * input, before the click is handled.
 */
final class SendButtonTouchListener implements View.OnTouchListener {
    final ChatRoomActivity chatRoomActivity;
    final ChatRoomTouchListener voiceRecorder;

    SendButtonTouchListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
        this.voiceRecorder = new ChatRoomTouchListener(chatRoomActivity);
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.chatRoomActivity.updateSendButtonOnTouch();
        }
        return this.voiceRecorder.onTouch(view, motionEvent);
    }
}
