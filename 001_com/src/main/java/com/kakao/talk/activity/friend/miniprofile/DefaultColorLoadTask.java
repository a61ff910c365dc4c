package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ResultTask;

/**
 * Used when there is no themed profile: fills a task's result with the app theme's color list.
 * It never runs the task itself.
 */
final class DefaultColorLoadTask implements Runnable {
    final ResultTask target;
    final ThemeResource key;
    final MiniProfileFragment owner;

    DefaultColorLoadTask(MiniProfileFragment owner, ResultTask target, ThemeResource key) {
        this.owner = owner;
        this.target = target;
        this.key = key;
    }

    @Override
    public final void run() {
        // Only stores the value; the target's own run is what applies it.
        target.result = ThemeManager.getInstance().getThemeColorStateList(key, true);
    }
}
