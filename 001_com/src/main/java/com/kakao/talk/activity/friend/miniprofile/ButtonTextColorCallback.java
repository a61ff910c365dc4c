/*
 * Applies one loaded color state list as the text color of both the fragment's primary and
 * secondary buttons, so their labels follow the theme together.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;

import com.kakao.talk.util.ResultTask;

final class ButtonTextColorCallback extends ResultTask<ColorStateList> {
    final MiniProfileFragment fragment;

    ButtonTextColorCallback(MiniProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.primaryButton.setTextColor(result);
        fragment.secondaryButton.setTextColor(result);
    }
}
