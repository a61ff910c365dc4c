/*
 * Applies a drawable, delivered through the inherited result field of ResultTask, as the
 * background of the fragment's friendsCountText view when the task is run.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class BackgroundDrawableTask extends ResultTask<Drawable> {
    final FriendMiniProfileFragment fragment;

    BackgroundDrawableTask(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(this.fragment.friendsCountText, this.result);
    }
}
