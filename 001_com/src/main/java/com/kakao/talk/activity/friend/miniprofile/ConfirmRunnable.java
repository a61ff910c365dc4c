/*
 * Confirm action of the recommendation dialog: asks FriendManager to open the fragment's friend
 * profile with a plain ApiResponseHandler, then finishes the host activity right after making that
 * call.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.net.ApiResponseHandler;

final class ConfirmRunnable implements Runnable {
    final RecommendationClickListener owner;

    ConfirmRunnable(RecommendationClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        FriendManager.getInstance().openFriendProfile(new ApiResponseHandler(true), this.owner.fragment.friend);
        this.owner.fragment.getActivity().finish();
    }
}
