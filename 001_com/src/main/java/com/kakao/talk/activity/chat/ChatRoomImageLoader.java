/*
 * Runnable that loads the app theme drawable for one theme resource, honouring the activity's plus
 * chat flag, and leaves it in the callback's result field instead of returning it. Unlike
 * ChatRoomBackgroundLoader it never looks at plus friend home themes.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ResultTask;

final class ChatRoomImageLoader implements Runnable {
    final ChatRoomActivity activity;
    final ResultTask callback;
    final ThemeResource imageType;

    ChatRoomImageLoader(ChatRoomActivity chatRoomActivity, ResultTask resultTask, ThemeResource themeResource) {
        this.activity = chatRoomActivity;
        this.callback = resultTask;
        this.imageType = themeResource;
    }

    @Override
    public final void run() {
        this.callback.result = ThemeManager.getInstance().getThemeDrawable(this.imageType, this.activity.isPlusChat);
    }
}
