/*
 * Background task that reloads one room's chat list through ChatLogCache and reports success as a
 * Boolean.
 */
package com.kakao.talk.activity;

import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.Task;
import com.kakao.talk.util.NotificationHelper;

final class DeleteRoomTask extends Task {
    final NotificationHelper progressDialog;
    final long roomId;

    DeleteRoomTask(long roomId, NotificationHelper progressDialog) {
        this.roomId = roomId;
        this.progressDialog = progressDialog;
    }

    private Boolean deleteRoom() {
        try {
            ChatLogCache.getInstance().loadChatRoomList(roomId);
            return true;
        } catch (Exception e) {
            progressDialog.dismissProgress();
            NotificationHelper.showNetworkError();
            return false;
        }
    }

    @Override
    public final Boolean call() {
        return deleteRoom();
    }
}
