/*
 * Opens ProfileActivity from the fragment's activity and then finishes the host, so the mini
 * profile closes once the new screen is launched; no result is set before finishing.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.setting.ProfileActivity;

final class OpenProfileClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    OpenProfileClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(new Intent(this.fragment.activity, ProfileActivity.class));
        this.fragment.getActivity().finish();
    }
}
