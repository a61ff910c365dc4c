/*
 * Sets the loaded drawable as the background of the fragment's editNameButton through
 * BaseCompatibility; the button is read from the fragment at run time, not captured at
 * construction.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ProfileDrawableTask extends ResultTask<Drawable> {
    final FriendMiniProfileFragment fragment;

    ProfileDrawableTask(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(this.fragment.editNameButton, this.result);
    }
}
