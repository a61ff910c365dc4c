/*
 * Looks up the sender's user id in FriendManager at click time, not at construction, and starts
 * MiniProfileActivity in friend mode from the stored activity.
 */
package com.kakao.talk.view;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileType;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.db.model.Friend;

/**
 * Opens the mini profile of a message's sender, when the sender is a known friend.
 */
final class SenderProfileClickListener implements View.OnClickListener {
    private final Activity activity;
    private final long userId;

    SenderProfileClickListener(Activity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void onClick(View view) {
        Friend friend = FriendManager.getInstance().getFriend(userId);
        // When FriendManager has no friend for this id, the click does nothing and no profile
        // opens.
        if (friend == null) {
            return;
        }
        activity.startActivity(MiniProfileActivity.createFriendIntentForMode(activity, friend, MiniProfileType.FRIEND));
    }
}
