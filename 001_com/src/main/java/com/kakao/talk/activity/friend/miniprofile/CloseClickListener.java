package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

final class CloseClickListener implements OnClickListener {
    final MiniProfileFragment3 fragment;

    CloseClickListener(MiniProfileFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.logAction(8);
        // Logs action 8 and removes the smart friend, then closes with result code 0.
        this.fragment.removeSmartFriend();
        this.fragment.getActivity().setResult(0);
        this.fragment.getActivity().finish();
    }
}
