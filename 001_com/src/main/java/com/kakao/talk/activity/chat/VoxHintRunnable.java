/*
 * Runs after a long press ends and posts the chat room kick event only when the player controller
 * reports a recorded file. The player controller must be non-null when it runs.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.util.NotificationCenter;

class VoxHintRunnable implements Runnable {
    final ChatRoomTouchListener chatRoomTouchListener;

    VoxHintRunnable(ChatRoomTouchListener chatRoomTouchListener) {
        this.chatRoomTouchListener = chatRoomTouchListener;
    }

    @Override
    public void run() {
        if (this.chatRoomTouchListener.chatRoomActivity.playerController.getRecordedFile() == null) {
            return;
        }
        NotificationCenter.getInstance().post(ChatRoomActivity.eventChatRoomKick);
    }
}
