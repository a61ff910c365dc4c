/*
 * Applies a loaded color state list to the fragment's friend count view; the fragment pairs it
 * with the status font color resource.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.res.ColorStateList;

import com.kakao.talk.util.ResultTask;

final class PrimaryTextColorCallback extends ResultTask<ColorStateList> {
    final MiniProfileFragment fragment;

    PrimaryTextColorCallback(MiniProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.friendCountView.setTextColor(result);
    }
}
