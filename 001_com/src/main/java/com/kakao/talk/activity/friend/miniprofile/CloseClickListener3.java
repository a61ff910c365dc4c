package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

/**
 * Finishes the whole host activity rather than only dismissing this fragment.
 */
final class CloseClickListener3 implements View.OnClickListener {
	final MiniProfileFragment3 fragment;

	CloseClickListener3(final MiniProfileFragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View view) {
		fragment.getActivity().finish();
	}
}
