package com.kakao.talk.activity.setting;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.ChatBgType;

import java.io.IOException;

/**
 * Writes the current room's background type, and its color or image, back through
 * chatRoomBackground, then clears caches and resets all rooms.
 */
final class ThemeApplyRunnable implements Runnable {
    final BackgroundApplyAction owner;

    ThemeApplyRunnable(BackgroundApplyAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // endBatch sits in finally so the batch is closed even if a step throws.
        try {
            owner.parent.activity.chatRoomBackground.beginBatch();
            switch (owner.parent.activity.chatRoomBackground.getBgType(owner.parent.activity.chatRoomId)) {
                case Color:
                    owner.parent.activity.chatRoomBackground.setBgColor(owner.parent.activity.chatRoomId,
                            owner.parent.activity.chatRoomBackground.getBgColor(owner.parent.activity.chatRoomId));
                    owner.parent.activity.chatRoomBackground.setBgType(owner.parent.activity.chatRoomId, ChatBgType.Color);
                    break;
                case Image:
                    owner.parent.activity.chatRoomBackground.setBgType(owner.parent.activity.chatRoomId, ChatBgType.Image);
                    try {
                        owner.parent.activity.chatRoomBackground.setBgImage(owner.parent.activity.chatRoomId,
                                owner.parent.activity.chatRoomBackground.getBgImageFile(owner.parent.activity.chatRoomId));
                    } catch (IOException e) {
                        // An unreadable image is only logged; cache clearing and room reset still
                        // run.
                        Logger.warn(e);
                    }
                    break;
                case Theme:
                    owner.parent.activity.chatRoomBackground.setBgType(owner.parent.activity.chatRoomId, ChatBgType.Theme);
                    break;
                // Other types are left as they are but still go through cache clearing and reset.
                default:
                    break;
            }
            owner.parent.activity.chatRoomBackground.clearAllCache();
            // ThemeRefreshRunnable is the step that hides the progress dialog.
            owner.parent.activity.chatRoomBackground.resetAllRooms(new ThemeRefreshRunnable(this));
        } finally {
            owner.parent.activity.chatRoomBackground.endBatch();
        }
    }
}
