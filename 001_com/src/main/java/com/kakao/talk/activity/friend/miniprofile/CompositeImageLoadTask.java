package com.kakao.talk.activity.friend.miniprofile;

import java.io.File;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.util.ResultTask;

/**
 * Builds one state drawable from three theme resources read from the "<friendId>/minipf" files.
 * The callers pass the pressed-state file name as the third resource.
 */
final class CompositeImageLoadTask implements Runnable {
    final ResultTask callback;
    final ThemeResource type1;
    final ThemeResource type2;
    final ThemeResource type3;
    final String extension;
    final MiniProfileFragment fragment;

    CompositeImageLoadTask(MiniProfileFragment fragment, ResultTask callback, ThemeResource type1, ThemeResource type2, ThemeResource type3, String extension) {
        super();
        this.fragment = fragment;
        this.callback = callback;
        this.type1 = type1;
        this.type2 = type2;
        this.type3 = type3;
        this.extension = extension;
    }

    @Override
    public final void run() {
        // Needs a cached profile when it runs, because getThemeUrl() is called without a null
        // check.
        String profileId = fragment.getPlusFriendProfile().getThemeUrl();
        callback.result = ThemeManager.getInstance().createStateDrawable(type1, type2, type3, profileId, String.valueOf(fragment.friend.getId()) + File.separator + "minipf", extension);
    }
}
