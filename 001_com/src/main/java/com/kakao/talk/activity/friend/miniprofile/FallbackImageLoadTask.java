/*
 * Loads one resource from the current ThemeManager theme into the callback's result;
 * loadBackgroundImage posts it when the profile has no theme URL, passing only the button's
 * file-name resource.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ResultTask;

final class FallbackImageLoadTask implements Runnable {
    final ThemeResource imageType;
    final String extension;
    final ResultTask callback;
    final MiniProfileFragment fragment;

    FallbackImageLoadTask(MiniProfileFragment fr, ThemeResource imageType, String extension, ResultTask callback) {
        super();
        this.fragment = fr;
        this.imageType = imageType;
        this.extension = extension;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.result = ThemeManager.getInstance().getThemeDrawable(this.imageType, true);
    }
}
