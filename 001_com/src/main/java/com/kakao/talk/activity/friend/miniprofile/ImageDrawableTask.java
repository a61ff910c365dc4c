/*
 * Puts the loaded drawable into the fragment's addonBoxImage as its image content, not as a
 * background as the sibling drawable tasks do.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.graphics.drawable.Drawable;

import com.kakao.talk.util.ResultTask;

final class ImageDrawableTask extends ResultTask<Drawable> {
    final FriendMiniProfileFragment fragment;

    ImageDrawableTask(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.addonBoxImage.setImageDrawable(this.result);
    }
}
