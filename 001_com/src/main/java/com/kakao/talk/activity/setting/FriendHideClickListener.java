/*
 * Click handler that records action 3 with the activity. It then asks FriendManager to refresh the
 * friend list, with a FriendSettingsRefreshTask as the response handler.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.appmanager.FriendManager;

final class FriendHideClickListener implements View.OnClickListener {
    final FriendSettingsActivity activity;

    FriendHideClickListener(final FriendSettingsActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(final View view) {
        this.activity.logAction(3);
        FriendManager.getInstance().refreshFriends(new FriendSettingsRefreshTask(this));
    }
}
