/*
 * Click handler that opens the full profile image viewer for the owner's friend. It passes the
 * friend's account name and display name as the two arguments after the activity.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

import com.kakao.talk.activity.ActivityNavigator;

final class PlusFriendFullImageClickListener implements android.view.View.OnClickListener {
    final MiniProfileFragment owner;

    PlusFriendFullImageClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.openFullProfileImage(owner.activity, owner.friend.getAccountName(), owner.friend.getDisplayName());
    }
}
