/*
 * Posted when recording starts to show the recorder view. It passes 0, the value of View.VISIBLE,
 * and is skipped when the player controller is null.
 */
package com.kakao.talk.activity.chat;

class ShowVoiceFragmentRunnable implements Runnable {
    final ChatRoomTouchListener touchListener;

    ShowVoiceFragmentRunnable(ChatRoomTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        if (this.touchListener.chatRoomActivity.playerController != null) {
            this.touchListener.chatRoomActivity.playerController.setViewVisibility(0);
        }
    }
}
