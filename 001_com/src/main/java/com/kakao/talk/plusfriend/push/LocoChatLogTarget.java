package com.kakao.talk.plusfriend.push;

import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.PushType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.InviteAction;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Responder;
import com.kakao.talk.net.ResultCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push that came over the LOCO session. Its body holds CHAT_ID, the CHAT_LOG and an optional
 * author NICKNAME; once handled it is acknowledged with the packet's id and method and result code
 * Success (RequestResponder.respond).
 */
abstract class LocoChatLogTarget extends ChatLogTarget {
	private final Responder responder;
	private boolean responded;

	LocoChatLogTarget(Responder responder, PushType pushType) {
		super(pushType);
		this.responder = responder;
		read(responder.getInfo());
	}

	@Override
	public void notifyListener(boolean visible) {
		if (responded) {
			return;
		}
		responded = true;
		responder.respond(ResultCode.Success, null);
	}

	/**
	 * The user ids that a member feed names: the invited MEMBERS of an invite feed, or the MEMBER
	 * of a leave feed. Empty for any other log.
	 */
	final long[] getFeedMemberIds() throws JSONException {
		if (chatLog == null || chatLog.getChatLogType() != MessageType.Feed) {
			return new long[0];
		}
		JSONObject feed = new JSONObject(chatLog.getRawMessage());
		switch (InviteAction.fromCode(feed.getInt(Constants.FEED_TYPE))) {
			case INVITE: {
				JSONArray members = feed.getJSONArray(Constants.MEMBERS);
				long[] ids = new long[members.length()];
				for (int i = 0; i < ids.length; i++) {
					ids[i] = members.getJSONObject(i).getLong(Constants.USER_ID);
				}
				return ids;
			}
			case LEAVE:
				return new long[] { feed.getJSONObject(Constants.MEMBER).getLong(Constants.USER_ID) };
			default:
				return new long[0];
		}
	}

	final ChatRoom getLoadedChatRoom() {
		return ChatRoomManager.getInstance().getLoadedChatRoom(chatId);
	}
}
