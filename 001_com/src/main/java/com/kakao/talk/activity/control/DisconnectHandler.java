/*
 * Handler given to VoxManager when a call is dropped from the notification screen. On any message
 * it marks the call disconnected if the call is still validating, then reruns the notification
 * dispatch.
 */
package com.kakao.talk.activity.control;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

final class DisconnectHandler extends Handler {
    final DisconnectRunnable runnable;

    DisconnectHandler(DisconnectRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.log(LogCategory.VOX, "END OF CALL - runnable");
        // Only the VALIDATE_ON_DISCONNECTED state is forced to disconnected; other states are left
        // as they are.
        if (VoxManager.getInstance().getVoipStatus() == VoxCallState.VALIDATE_ON_DISCONNECTED) {
            VoxManager.getInstance().setDisconnected();
        }
        runnable.activity.handleNotification();
    }
}
