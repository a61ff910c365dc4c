/*
 * Opens FriendEditNameActivity for the mini profile's friend, passing friendId under
 * extra_friend_id. It starts from the fragment with request code 1, so the result goes to the
 * fragment's own onActivityResult.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.friend.FriendEditNameActivity;

final class EditFriendNameClickListener implements View.OnClickListener {
	final FriendMiniProfileFragment fragment;

    EditFriendNameClickListener(FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity().getApplicationContext(), FriendEditNameActivity.class);
        intent.putExtra("extra_friend_id", this.fragment.friendId);
        this.fragment.startActivityForResult(intent, 1);
    }
}
