/*
 * Sets the owner's phoneButton background, through BaseCompatibility, to the Drawable in result
 * when run. result and phoneButton must both be set before then.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ProfileImageDrawableTask extends ResultTask<Drawable> {
    final MiniProfileFragment owner;

    ProfileImageDrawableTask(MiniProfileFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(owner.phoneButton, result);
    }
}
