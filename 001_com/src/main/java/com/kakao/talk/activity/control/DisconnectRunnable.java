/*
 * Confirm action of the dialog that asks whether to end a running VoIP call before a notification
 * opens. It drops the call and finishes the activity, or, if the call has already ended, resumes
 * the dispatch.
 */
package com.kakao.talk.activity.control;

import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

final class DisconnectRunnable implements Runnable {
    final NotificationControlActivity activity;

    DisconnectRunnable(NotificationControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Cleared first so that the next handleNotification skips the call check and does not show
        // the dialog again.
        activity.pendingVoxCheck = false;
        if (VoxManager.getInstance().getVoipStatus() != VoxCallState.DISCONNECTED) {
            VoxManager.getInstance().setDropReason(VoxManager.getStatusCode());
            VoxManager.getInstance().dropCallWithHandler(new DisconnectHandler(this));
            activity.finish();
        } else {
            activity.handleNotification();
        }
    }
}
