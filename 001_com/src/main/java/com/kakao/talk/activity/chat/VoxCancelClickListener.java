/*
 * When the activity exists and VoxManager allows a call to start, calls showMessage(2), cancels
 * any active dialog and stores the attach menu from the options menu handler as the new active
 * dialog.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.vox.manager.VoxManager;

class VoxCancelClickListener implements View.OnClickListener {
    final ChatRoomActivity chatRoomActivity;

    VoxCancelClickListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.chatRoomActivity.activity != null && VoxManager.getInstance().checkCanStartCall(this.chatRoomActivity.activity)) {
            this.chatRoomActivity.showMessage(2);
            if (this.chatRoomActivity.activeDialog != null) {
                this.chatRoomActivity.activeDialog.cancel();
            }
            this.chatRoomActivity.activeDialog = this.chatRoomActivity.getOptionsMenuHandler().showAttachMenu();
        }
    }
}
