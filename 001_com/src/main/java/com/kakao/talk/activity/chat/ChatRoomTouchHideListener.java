/*
 * Closes the activity's input panels when a touch begins (action 0 is MotionEvent.ACTION_DOWN). It
 * returns false so the touched view still handles the event.
 */
package com.kakao.talk.activity.chat;

import android.view.MotionEvent;
import android.view.View;

class ChatRoomTouchHideListener implements View.OnTouchListener {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomTouchHideListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.chatRoomActivity.closeInputPanels();
        }
        return false;
    }
}
