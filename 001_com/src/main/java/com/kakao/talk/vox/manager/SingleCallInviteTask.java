/*
 * Runnable that starts a one-to-one call. It restarts the controller's duration timer, then passes
 * a one-element member list and the chat room id to the voice manager's makeCall.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Timer;

final class SingleCallInviteTask implements Runnable {
    private final VoxCallController manager;
    private final long userId;
    private final long chatRoomId;

    SingleCallInviteTask(VoxCallController manager, long userId, long chatRoomId) {
        this.manager = manager;
        this.userId = userId;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final void run() {
        try {
            // A timer setup failure is only logged, so makeCall is still attempted.
            this.manager.cancelTimer();
            this.manager.timer = new Timer();
            this.manager.timer.scheduleAtFixedRate(new CallDurationTimerTask(this.manager), 1000, 1000);
        } catch (Exception e) {
            Logger.warn(e);
        }
        try {
            ArrayList<Long> members = new ArrayList<>();
            members.add(Long.valueOf(this.userId));
            this.manager.voxManager.makeCall(members, this.chatRoomId);
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.makeToastFromResource(R.string.error_message_for_connection_fail, 0).show();
            this.manager.dropCall(9);
        }
    }
}
