/*
 * Hides the activity's call bar when VoxManager reports the voice call as DISCONNECTED; any other
 * state leaves the bar as it is. The notification payload is not read.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

class ChatRoomVoxStateHandler extends NotificationHandlerBase {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomVoxStateHandler(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        if (VoxManager.getInstance().getVoipStatus() == VoxCallState.DISCONNECTED) {
            this.chatRoomActivity.voxManager.setCallBarVisible(false);
        }
    }
}
