package com.kakao.talk.activity.friend;

/**
 * Answer to sending the plus friend's viral message to the picked friends: the picker closes with
 * RESULT_OK.
 */
final class ViralMessageCallback extends ShareSendCallback {
	ViralMessageCallback(AddFriendsActivity activity) {
		super(activity);
	}
}
