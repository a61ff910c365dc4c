/*
 * Runnable that starts a group call. It first restarts the controller's duration timer, then hands
 * the invited user ids and chat room id to the voice manager and refreshes the group call info.
 */
package com.kakao.talk.vox.manager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.util.NotificationHelper;

import java.util.ArrayList;
import java.util.Timer;

final class GroupCallInviteTask implements Runnable {
    private final VoxCallController manager;
    private final long[] userIds;
    private final long chatRoomId;

    GroupCallInviteTask(VoxCallController manager, long[] userIds, long chatRoomId) {
        this.manager = manager;
        this.userIds = userIds;
        this.chatRoomId = chatRoomId;
    }

    @Override
    public final void run() {
        try {
            // The timer is replaced before the call is placed, and a failure here is only logged,
            // so the call is still attempted.
            this.manager.cancelTimer();
            this.manager.timer = new Timer();
            this.manager.timer.scheduleAtFixedRate(new CallDurationTimerTask(this.manager), 1000, 1000);
        } catch (Exception e) {
            Logger.warn(e);
        }
        try {
            ArrayList<Long> members = new ArrayList<>();
            // A null userIds array throws inside the try and takes the toast-and-drop path; an
            // empty array passes an empty list.
            for (int i = 0; i < this.userIds.length; i++) {
                members.add(Long.valueOf(this.userIds[i]));
            }
            // setGroupcallInfo runs only if makeGroupCall returns normally. An exception from
            // either call shows a toast and drops with 9.
            this.manager.voxManager.makeGroupCall(members, this.chatRoomId);
            this.manager.setGroupcallInfo();
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.makeToastFromResource(R.string.error_message_for_connection_fail, 0).show();
            this.manager.dropCall(9);
        }
    }
}
