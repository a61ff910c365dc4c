/*
 * Handles clicks on the mini profile close icon by finishing the fragment's host activity, which
 * closes the whole screen.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

final class CloseIconClickListener implements View.OnClickListener {
	final FriendMiniProfileFragment fragment;

	CloseIconClickListener(final FriendMiniProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.getActivity().finish();
	}
}
