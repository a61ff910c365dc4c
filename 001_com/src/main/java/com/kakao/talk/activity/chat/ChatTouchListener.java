/*
 * Touch listener on the chat view. When a finger lifts (action 1, ACTION_UP), it closes the detail
 * view and refreshes the send button if a send is pending. Returning false lets the view still
 * handle the touch.
 */
package com.kakao.talk.activity.chat;

import android.view.MotionEvent;
import android.view.View;

final class ChatTouchListener implements View.OnTouchListener
{
    final ChatRoomFragment fragment;
    
    ChatTouchListener(final ChatRoomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1) {
            this.fragment.chatRoomActivity.closeDetailView();
            if (this.fragment.chatRoomActivity.isSendPending()) {
                this.fragment.chatRoomActivity.updateSendButton();
            }
        }
        return false;
    }
}
