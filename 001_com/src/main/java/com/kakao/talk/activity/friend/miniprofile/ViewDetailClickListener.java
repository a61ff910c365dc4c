package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.ActivityNavigator;

final class ViewDetailClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    ViewDetailClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Opens the full profile image of the profile shown (getAccountName holds its URL).
        ActivityNavigator.openFullProfileImage(this.fragment.activity, this.fragment.friend.getAccountName(), this.fragment.friend.getDisplayName());
    }
}
