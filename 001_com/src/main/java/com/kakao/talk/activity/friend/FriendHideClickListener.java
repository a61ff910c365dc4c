/*
 * Hides the recommended friend kept in the clicked button's tag, through the adapter's activity.
 * For plus friends it first sends a log message carrying the friend id.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;

final class FriendHideClickListener implements View.OnClickListener {
    final RecommendationFriendsAdapter adapter;

    FriendHideClickListener(RecommendationFriendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Friend friend = (Friend) v.getTag();
        // A null tag means no friend was bound to the button, so the click does nothing.
        if (friend != null) {
            if (friend.isPlusFriend()) {
                this.adapter.activity.sendMessage(3, Constants.LOG_KEY_FRIEND_ID, String.valueOf(friend.getId()), LogFilterMode.INCLUSION);
            }
            this.adapter.activity.hideFriend(friend);
        }
    }
}
