/*
 * Final step of leaving a plus chat room: it reloads and notifies the room with settingKeyD,
 * dismisses the progress dialog and then finishes the activity.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.plusfriend.ChatRoomLoader;

final class PlusChatRoomLeaveFinishTask implements Runnable {
    final PlusChatRoomLeaveTask owner;

    PlusChatRoomLeaveFinishTask(final PlusChatRoomLeaveTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.activity.chatRoomHelper.reloadAndNotify(ChatRoomLoader.settingKeyD);
        this.owner.activity.dialogHelper.dismissProgress();
        this.owner.activity.finish();
    }
}
