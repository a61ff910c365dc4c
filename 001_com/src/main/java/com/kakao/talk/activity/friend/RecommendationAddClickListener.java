/*
 * Handles taps on a recommendation row's action button by reading the Friend that the adapter
 * stored as the button's tag, and does nothing if no friend is set. For a plus friend it starts a
 * chat through FriendManager and logs the tap; any other friend is fetched asynchronously by id.
 * One instance serves every friend row of its adapter, so the tag alone decides which friend is
 * acted on.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.talk.action.Action;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;

final class RecommendationAddClickListener implements
	View.OnClickListener {

	final RecommendationFriendsListAdapter adapter;

	RecommendationAddClickListener(RecommendationFriendsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		Friend friend = (Friend) v.getTag();

		if (friend == null) {
			return;
		}

		if (friend.isPlusFriend()) {
			FriendManager.getInstance().startChatWithFriend(new ApiResponseHandler(true), friend);

			// The button's context, the adapter's activity, must implement Action, or this cast
			// throws. Only plus-friend chats are tracked.
			PageTracker.getInstance().trackAction((Action) v.getContext(), 3, Constants.LOG_RECOMMEND_PLUS_FRIEND,
				String.valueOf(friend.getId()), LogFilterMode.INCLUSION);
		} else {
			FriendManager.getInstance().getFriendAsync(new ApiResponseHandler(true), friend.getId());
		}
	}
}
