/*
 * Success handler for the select-all request. It turns on the chat sound and private mode
 * settings, starts the slide animation on the activity's content view, refreshes its buttons and
 * returns true.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RecommendationSelectAllTask extends ApiResponseHandler {

	final RecommendationSelectAllClickListener listener;

	RecommendationSelectAllTask(RecommendationSelectAllClickListener listener) {
		super(true);
		this.listener = listener;
	}

	@Override
	public final boolean onSuccess(ResponseParser responseData) {
		listener.activity.settings.setChatSoundEnabled(true);
		listener.activity.settings.setPrivateMode(true);
		listener.activity.contentView.startAnimation(listener.activity.slideAnimation);
		listener.activity.updateButtons();

		return true;
	}

}
