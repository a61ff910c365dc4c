/*
 * Runs as a queued loader: it asks ThemeManager for a state drawable combining the normal,
 * file-name and pressed-file-name theme resources, and stores it in the callback's result for that
 * callback to apply.
 */
package com.kakao.talk.activity.friend.miniprofile;

import java.io.File;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ResultTask;

final class CompositeImageLoadTask implements Runnable {
    final ResultTask callback;
    final ThemeResource normal;
    final ThemeResource fileName;
    final ThemeResource pressedFileName;
    final String extension;
    final MiniProfileFragment fragment;

    CompositeImageLoadTask(MiniProfileFragment fragment, ResultTask callback, ThemeResource normal, ThemeResource fileName, ThemeResource pressedFileName, String extension) {
        super();
        this.fragment = fragment;
        this.callback = callback;
        this.normal = normal;
        this.fileName = fileName;
        this.pressedFileName = pressedFileName;
        this.extension = extension;
    }

    @Override
    public final void run() {
        // Needs a cached profile; loadBackgroundImage posts this task only after hasProfileId
        // found a profile with a non-empty theme URL.
        String profileId = fragment.getPlusFriendProfile().getThemeUrl();
        // Theme files are looked up under the friend's id plus minipf, e.g. id 1234 gives
        // 1234/minipf where the separator is a slash.
        callback.result = ThemeManager.getInstance().createStateDrawable(normal, fileName, pressedFileName, profileId, String.valueOf(fragment.friend.getId()) + File.separator + "minipf", extension);
    }
}
