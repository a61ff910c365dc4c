package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.ActivityNavigator;

final class ViewDetailClickListener implements OnClickListener {
    final MiniProfileFragment3 fragment;

    ViewDetailClickListener(MiniProfileFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Opens the detail page of the profile shown, by its profile URL.
        ActivityNavigator.openDetail(this.fragment.activity, this.fragment.friend.getProfileUrl());
    }
}
