/*
 * Callback for the plus friend profile request. It ignores the result object, and only while the
 * fragment is still attached to an activity, it posts a ProfileRefreshRunnable to the UI thread.
 */
package com.kakao.talk.activity.friend.miniprofile;

import com.kakao.talk.plusfriend.ResultCallback;

final class ProfileResultCallback implements ResultCallback {
    final MiniProfileFragment owner;

    ProfileResultCallback(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object obj) {
        if (owner.getActivity() != null) {
            owner.getActivity().runOnUiThread(new ProfileRefreshRunnable(this));
        }
    }
}
