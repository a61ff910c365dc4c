/*
 * Error reporter whose back-press callback finishes the chat activity and returns false. The
 * constructor passes true to the ErrorReporter base.
 */
package com.kakao.talk.activity.chat.item;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;

/**
 * 응답 처리 시 채팅방 Activity 종료
 */
final class FinishOnBackHandler extends ErrorReporter {
	private ChatRoomMediaHandler screen;

	FinishOnBackHandler(ChatRoomMediaHandler aScreen) {
		super(true);
		screen = aScreen;
	}

	@Override
	public final boolean onBackPressed(ApiResponse apiResponse) {
		screen.activity.finish();
		return false;
	}
}
