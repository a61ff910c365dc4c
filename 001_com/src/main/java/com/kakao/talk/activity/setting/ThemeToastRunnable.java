/*
 * Reports that a theme was applied: shows a short toast, then posts a data-less notification under
 * ChatRoomBackground.PREFS_NAME so listeners on that name can refresh.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.ChatRoomBackground;

final class ThemeToastRunnable implements Runnable {

    final BackgroundClearTask owner;

    ThemeToastRunnable(BackgroundClearTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DialogHelper.showShortToastResId(R.string.message_for_theme_applied);
        NotificationCenter.getInstance().notifyWithoutData(ChatRoomBackground.PREFS_NAME);
    }
}
