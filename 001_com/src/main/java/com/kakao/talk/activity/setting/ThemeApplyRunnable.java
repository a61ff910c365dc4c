/*
 * Re-applies the current chat room's background inside a batch on backgroundSettings. The activity
 * is reached through BackgroundClearTask's owner. For a Color, Image or Theme room, the room's
 * current type is written back, together with its color or its image file. Then every cache is
 * cleared and all rooms are reset. ThemeRefreshRunnable is passed as the completion callback.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.ChatBgType;

import java.io.IOException;

final class ThemeApplyRunnable implements Runnable {
    final BackgroundClearTask owner;

    ThemeApplyRunnable(BackgroundClearTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            owner.owner.activity.backgroundSettings.beginBatch();
            // The switch uses the room's stored type, so each case writes back only the data that
            // type needs.
            switch (owner.owner.activity.backgroundSettings.getBgType(owner.owner.activity.chatRoomId)) {
                case Color:
                    owner.owner.activity.backgroundSettings.setBgColor(owner.owner.activity.chatRoomId,
                            owner.owner.activity.backgroundSettings.getBgColor(owner.owner.activity.chatRoomId));
                    owner.owner.activity.backgroundSettings.setBgType(owner.owner.activity.chatRoomId, ChatBgType.Color);
                    break;
                case Image:
                    owner.owner.activity.backgroundSettings.setBgType(owner.owner.activity.chatRoomId, ChatBgType.Image);
                    // A failure to set the image file is logged as a warning, and the batch then
                    // goes on to the cache clearing and reset.
                    try {
                        owner.owner.activity.backgroundSettings.setBgImage(owner.owner.activity.chatRoomId,
                                owner.owner.activity.backgroundSettings.getBgImageFile(owner.owner.activity.chatRoomId));
                    } catch (IOException e) {
                        Logger.warn(e);
                    }
                    break;
                case Theme:
                    owner.owner.activity.backgroundSettings.setBgType(owner.owner.activity.chatRoomId, ChatBgType.Theme);
                    break;
                default:
                    break;
            }
            owner.owner.activity.backgroundSettings.clearAllCache();
            // ThemeRefreshRunnable dismisses the progress dialog once the reset calls it back.
            owner.owner.activity.backgroundSettings.resetAllRooms(new ThemeRefreshRunnable(this));
        } finally {
            // endBatch is in finally, so the batch is closed even when a step above throws.
            owner.owner.activity.backgroundSettings.endBatch();
        }
    }
}
