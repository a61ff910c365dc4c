/*
 * Applies a loaded drawable as the background of both the fragment's primary and secondary
 * buttons, reading it from result once a loader task has stored it there.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.util.ResultTask;

final class ButtonBackgroundCallback extends ResultTask<Drawable> {
    final MiniProfileFragment fragment;

    ButtonBackgroundCallback(MiniProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Each button gets its own drawable from the shared constant state, because a single
        // Drawable instance cannot track the pressed states of two views.
        BaseCompatibility.getInstance().setBackground(fragment.primaryButton, this.result.getConstantState().newDrawable());
        BaseCompatibility.getInstance().setBackground(fragment.secondaryButton, this.result.getConstantState().newDrawable());
    }
}
