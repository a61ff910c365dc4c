/*
 * Loads a themed ColorStateList, not an image, for one resource from the profile's theme files
 * under the friend's id plus minipf, and stores it in the callback's result.
 */
package com.kakao.talk.activity.friend.miniprofile;

import java.io.File;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ResultTask;

final class ProfileImageLoadTask implements Runnable {
    final ResultTask callback;
    final ThemeResource imageType;
    final MiniProfileFragment fragment;

    ProfileImageLoadTask(MiniProfileFragment fr, ResultTask callback, ThemeResource imageType) {
        super();
        this.fragment = fr;
        this.callback = callback;
        this.imageType = imageType;
    }

    @Override
    public final void run() {
        // Needs a cached profile; loadTextColor posts this task only when hasProfileId is true.
        String profileId = fragment.getPlusFriendProfile().getThemeUrl();
        callback.result = ThemeManager.getInstance().getColorStateList(imageType, profileId, String.valueOf(fragment.friend.getId()) + File.separator + "minipf");
    }
}
