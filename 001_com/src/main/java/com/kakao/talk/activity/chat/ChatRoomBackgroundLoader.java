/*
 * Runnable that picks a themed drawable for one theme resource and stores it in the callback's
 * result field rather than returning it. When a cached plus friend home exists for the room's
 * first member, that home's chat room theme files supply it; otherwise the app theme drawable is
 * used with the plus chat flag.
 */
package com.kakao.talk.activity.chat;

import java.io.File;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.plusfriend.PlusFriendHome;
import com.kakao.talk.util.ResultTask;

final class ChatRoomBackgroundLoader implements Runnable {
    final ChatRoomActivity activity;
    final ResultTask callback;
    final ThemeResource imageType;
    final String extension;

    ChatRoomBackgroundLoader(ChatRoomActivity chatRoomActivity, ResultTask resultTask, ThemeResource themeResource, String extension) {
        this.activity = chatRoomActivity;
        this.callback = resultTask;
        this.imageType = themeResource;
        this.extension = extension;
    }

    @Override
    public final void run() {
        long plusFriendId = this.activity.getFirstMemberId();
        PlusFriendHome home = PlusFriendCache.getInstance().getHome(plusFriendId);
        if (home != null) {
            // For member id 123 on a "/" platform the cache path is "123/pluschatroom"; the stored
            // extension is passed through unchanged.
            this.callback.result = ThemeManager.getInstance().getDrawableFromFiles(this.imageType, home.getThemeUrlChatroom(), String.valueOf(plusFriendId) + File.separator + "pluschatroom", this.extension);
        } else {
            this.callback.result = ThemeManager.getInstance().getThemeDrawable(this.imageType, this.activity.isPlusChat);
        }
    }
}
