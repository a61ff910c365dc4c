/*
 * On click, opens the full profile image viewer for the fragment's current friend. The friend's
 * account name and display name are read at click time, not when the listener is made.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

import com.kakao.talk.activity.ActivityNavigator;

final class ProfileCardClickListener implements View.OnClickListener {
	final FriendMiniProfileFragment fragment;

    ProfileCardClickListener(FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openFullProfileImage(this.fragment.activity, this.fragment.friend.getAccountName(), this.fragment.friend.getDisplayName());
    }
}
