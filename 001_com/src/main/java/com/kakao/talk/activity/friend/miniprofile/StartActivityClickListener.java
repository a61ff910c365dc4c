/*
 * Opens the friend screen that IntentFactory builds from the fragment's friend id and permission,
 * with EXTRA_MINI_PROFILE_FLAG set to true, then closes the mini profile with RESULT_CANCELED.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;
import android.app.Activity;

final class StartActivityClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    StartActivityClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showMessage(14);
        try {
            // Any failure while building or starting the friend chat intent is shown as a network
            // error.
            Intent intent = IntentFactory.createFriendIntent(this.fragment.activity, this.fragment.friendId, this.fragment.friend.getPermission());
            intent.putExtra(Constants.EXTRA_MINI_PROFILE_FLAG, true);
            this.fragment.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showNetworkError();
        }
        // These steps run whether or not the start succeeded, so the mini profile closes even
        // after a failure.
        this.fragment.getActivity().setResult(Activity.RESULT_CANCELED);
        this.fragment.getActivity().finish();
    }
}
