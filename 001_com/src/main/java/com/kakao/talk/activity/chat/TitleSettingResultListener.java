/*
 * API response handler for saving a chat room title. On success it posts
 * NOTIFICATION_REDRAW_FRIENDS_LIST with the room id, sets RESULT_OK and finishes the activity,
 * reporting the response as handled.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.skeleton.util.NotificationCenter;
import android.app.Activity;

final class TitleSettingResultListener extends ApiResponseHandler {
	final ChatRoomTitleSettingActivity activity;

	TitleSettingResultListener(ChatRoomTitleSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onSuccess(ResponseParser response) {
		NotificationCenter.getInstance().notifyObservers("NOTIFICATION_REDRAW_FRIENDS_LIST", Long.valueOf(this.activity.roomId));
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
		return true;
	}
}
