/*
 * Loads one themed drawable for the profile's theme URL from files under the friend's id plus
 * minipf folder, with the given extension, and stores it in the callback's result.
 */
package com.kakao.talk.activity.friend.miniprofile;

import java.io.File;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ResultTask;

final class ImageLoadTask implements Runnable {
    final ThemeResource imageType;
    final String extension;
    final ResultTask callback;
    final MiniProfileFragment fragment;

    ImageLoadTask(MiniProfileFragment fr, ThemeResource imageType, String extension, ResultTask callback) {
        super();
        this.fragment = fr;
        this.imageType = imageType;
        this.extension = extension;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Needs a cached profile; loadImage posts this task only when hasProfileId is true.
        String profileId = fragment.getPlusFriendProfile().getThemeUrl();
        callback.result = ThemeManager.getInstance().getDrawableFromFiles(imageType, profileId, String.valueOf(fragment.friend.getId()) + File.separator + "minipf", extension);
    }
}
