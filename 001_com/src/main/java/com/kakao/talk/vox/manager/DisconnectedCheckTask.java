/*
 * Runnable that tells the chat room to resume when the voice manager reports DISCONNECTED, then in
 * every status asks the controller to handle reconnection with true.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.chat.ChatRoomActivity;

final class DisconnectedCheckTask implements Runnable {
    private final VoxCallController manager;

    DisconnectedCheckTask(VoxCallController manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (this.manager.voxManager.getVoipStatus() == VoxCallState.DISCONNECTED) {
            NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomResume);
        }
        this.manager.handleReconnect(true);
    }
}
