/*
 * Applies the loaded drawable as the background of the fragment's rootBackground and then resets
 * that view's padding from dimension resources.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.ResultTask;

final class PaddingDrawableTask extends ResultTask<Drawable> {
    final FriendMiniProfileFragment fragment;

    PaddingDrawableTask(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        BaseCompatibility.getInstance().setBackground(this.fragment.rootBackground, this.result);
        Resources resources = GlobalApplication.getInstance().getResources();
        // Padding is set after the background because setting a background can replace a view's
        // padding with the drawable's own; side padding goes left and right, top padding on top,
        // and bottom is zero.
        this.fragment.rootBackground.setPadding(resources.getDimensionPixelSize(R.dimen.mini_profile_padding_side), resources.getDimensionPixelSize(R.dimen.mini_profile_padding_top), resources.getDimensionPixelSize(R.dimen.mini_profile_padding_side), 0);
    }
}
