/*
 * Notification handler that does nothing while the call is JOINNING and, in any other state,
 * reports a connection error through VoxManager.handleConnectedError.
 */
package com.kakao.talk.vox.manager;

import android.os.Message;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class JoinCheckTask extends NotificationHandlerBase
{
    final VoxManager manager;

    JoinCheckTask(final VoxManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(Message message) {
        if (manager.voipStatus == VoxCallState.JOINNING) {
            return;
        }

        VoxManager.handleConnectedError(manager);
    }
}
