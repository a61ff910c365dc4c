/*
 * Posted on touch release to hide the recorder view. It passes 8, the value of View.GONE, and does
 * nothing when no player controller exists.
 */
package com.kakao.talk.activity.chat;

class HideVoiceFragmentRunnable implements Runnable {
    final ChatRoomTouchListener chatRoomTouchListener;

    HideVoiceFragmentRunnable(ChatRoomTouchListener chatRoomTouchListener) {
        this.chatRoomTouchListener = chatRoomTouchListener;
    }

    @Override
    public void run() {
        if (this.chatRoomTouchListener.chatRoomActivity.playerController != null) {
            this.chatRoomTouchListener.chatRoomActivity.playerController.setViewVisibility(8);
        }
    }
}
