package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.util.DialogHelper;

final class IndexClickListener implements OnClickListener {
    final int index;
    final FriendMiniProfileFragment fragment;

    IndexClickListener(FriendMiniProfileFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Shows a confirm dialog chosen by the index fixed at construction, so each button keeps
        // its own.
        DialogHelper.showConfirmDialog(this.fragment.activity, this.index);
    }
}
