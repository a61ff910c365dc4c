package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.action.Action;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;

/**
 * Handles the accept button. The button's tag holds the Friend bound by the adapter; a button
 * without a tag does nothing.
 */
final class FriendAcceptClickListener implements View.OnClickListener {
    final RecommendationFriendsAdapter adapter;

    FriendAcceptClickListener(RecommendationFriendsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Friend friend = (Friend) v.getTag();
        if (friend != null) {
            // Plus friends open a chat directly and log the friend id. This cast requires the
            // button's context, the adapter's activity, to implement Action. Other friends are
            // fetched with getFriendAsync.
            if (friend.isPlusFriend()) {
                FriendManager.getInstance().startChatWithFriend(new ApiResponseHandler(true), friend);
                PageTracker.getInstance().trackAction((Action) v.getContext(), 3, Constants.LOG_KEY_FRIEND_ID, String.valueOf(friend.getId()), LogFilterMode.INCLUSION);
                return;
            }
            FriendManager.getInstance().getFriendAsync(new ApiResponseHandler(true), friend.getId());
        }
    }
}
