/*
 * Handles the reply to the chat room creation that precedes a first vote. ChatReplyParser loads
 * the room and its log from the reply, the new room id is stored on the activity and broadcast,
 * and the vote is then registered with no callback. The caller's callback runs on the UI thread
 * once the request finishes.
 */
package com.kakao.talk.activity.vote;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.ChatReplyParser;

final class RegisterVoteTask extends ApiResponseHandler {
	final Runnable callback;
	final VoteRegisterActivity activity;

	RegisterVoteTask(VoteRegisterActivity activity, Runnable callback) {
		super(true);
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final boolean onResult(ResponseParser parser) {
		ReadableObject object = (ReadableObject)parser;
		ChatReplyParser replyParser = new ChatReplyParser(object);
		replyParser.loadChatRoom(activity.roomId);
		replyParser.loadChatLog();
		replyParser.execute(null);
		// Must precede registerVoteWithoutCallback, because registerVote sends activity.roomId
		// with the vote.
		activity.roomId = object.getLong(Constants.keyChatRoomId);
		NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.settingKeyA, Long.valueOf(activity.roomId));
		VoteRegisterActivity.registerVoteWithoutCallback(activity);
		return true;
	}

	@Override
	protected final void onFinished(Message msg) {
		if (callback != null) {
			activity.activity.runOnUiThread(callback);
		}
	}
}
