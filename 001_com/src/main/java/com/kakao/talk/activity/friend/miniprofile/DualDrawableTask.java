/*
 * Applies one drawable, taken from the inherited result field, as the background of both the
 * fragment's right and left buttons, so the pair shares the same drawable reference.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class DualDrawableTask extends ResultTask<Drawable> {
    final FriendMiniProfileFragment fragment;

    DualDrawableTask(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(this.fragment.rightButton, this.result);
        BaseCompatibility.getInstance().setBackground(this.fragment.leftButton, this.result);
    }
}
