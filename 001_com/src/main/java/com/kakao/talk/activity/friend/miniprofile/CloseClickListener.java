package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;
import android.app.Activity;

/**
 * Close button of the mini profile. From FriendMiniProfileFragment it logs action 8, removes the smart
 * friend and closes with result code 0; from MiniProfileFragment, tapping the action bar area
 * finishes the host activity, closing the whole mini profile.
 */
final class CloseClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;
    final MiniProfileFragment miniProfileFragment;

    CloseClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
        this.miniProfileFragment = null;
    }

    CloseClickListener(MiniProfileFragment fr) {
        super();
        this.fragment = null;
        this.miniProfileFragment = fr;
    }

    @Override
    public final void onClick(View view) {
        if (this.miniProfileFragment != null) {
            this.miniProfileFragment.getActivity().finish();
            return;
        }
        this.fragment.showMessage(8);
        // Logs action 8 and removes the smart friend, then closes with result code 0.
        this.fragment.removeSmartFriend();
        this.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        this.fragment.getActivity().finish();
    }
}
