package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.util.DialogHelper;

final class ConfirmMessageClickListener implements OnClickListener {
    final int messageRes;
    final FriendMiniProfileFragment fragment;

    ConfirmMessageClickListener(FriendMiniProfileFragment fragment, int messageRes) {
        this.fragment = fragment;
        this.messageRes = messageRes;
    }

    @Override
    public final void onClick(View view) {
        // Shows a confirm dialog whose message is fixed at construction, so each button keeps
        // its own.
        DialogHelper.showConfirmDialog(this.fragment.activity, this.messageRes);
    }
}
