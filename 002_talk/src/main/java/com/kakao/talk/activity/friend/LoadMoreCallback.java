/*
 * Response callback that requests plus friends again after each success, passing itself back in,
 * while the activity's loaded count is below its highest loaded count.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

final class LoadMoreCallback extends ErrorReporter {
	private ShowAllPlusFriendsActivity activity;

	LoadMoreCallback(ShowAllPlusFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ApiResponse response) {
		if (activity.loadedCount < activity.maxLoadedCount) {
			activity.requestPlusFriends(activity.loadedCount, this);
		}
		return true;
	}
}
