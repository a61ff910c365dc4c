package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

/**
 * Tapping the action bar area finishes the host activity, closing the whole mini profile.
 */
final class CloseClickListener implements View.OnClickListener {
    final MiniProfileFragment fragment;

    CloseClickListener(MiniProfileFragment fr) {
        super();
        this.fragment = fr;
    }

    @Override
    public final void onClick(View v) {
        fragment.getActivity().finish();
    }
}
