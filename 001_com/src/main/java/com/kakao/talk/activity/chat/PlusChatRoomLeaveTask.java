/*
 * Starts leaving a plus chat room: it shows a working progress dialog and resets the room helper,
 * passing PlusChatRoomLeaveFinishTask, which dismisses that progress and finishes the activity.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.R;

final class PlusChatRoomLeaveTask implements Runnable {

    final PlusChatRoomInformationActivity activity;

    PlusChatRoomLeaveTask(PlusChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dialogHelper.showProgress(R.string.alert_title_working, false);
        this.activity.chatRoomHelper.reset(new PlusChatRoomLeaveFinishTask(this));
    }
}
