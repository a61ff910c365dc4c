/*
 * Click listener that only finishes the host activity, without calling setResult first as the
 * other closing listeners do.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

final class FinishClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    FinishClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().finish();
    }
}
