/*
 * Handles a call button click only while the activity exists, and acts only when VoxManager allows
 * a call to start.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.vox.manager.VoxManager;

final class VoxCallClickListener implements View.OnClickListener {
    final ChatRoomActivity chatRoomActivity;

    VoxCallClickListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.chatRoomActivity.activity != null) {
            // With voice talk available, the call starts directly. Otherwise any active dialog is
            // cancelled and replaced by the attach menu, so activeDialog holds at most one dialog
            // at a time.
            if (this.chatRoomActivity.isVoiceTalkAvailable()) {
                if (VoxManager.getInstance().checkCanStartCall(this.chatRoomActivity.activity)) {
                    this.chatRoomActivity.showMessage(2);
                    this.chatRoomActivity.startVoxCall();
                }
            } else if (VoxManager.getInstance().checkCanStartCall(this.chatRoomActivity.activity)) {
                this.chatRoomActivity.showMessage(2);
                if (this.chatRoomActivity.activeDialog != null) {
                    this.chatRoomActivity.activeDialog.cancel();
                }
                this.chatRoomActivity.activeDialog = this.chatRoomActivity.getOptionsMenuHandler().showAttachMenu();
            }
        }
    }
}
