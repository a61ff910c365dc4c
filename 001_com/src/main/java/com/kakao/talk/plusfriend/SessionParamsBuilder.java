package com.kakao.talk.plusfriend;

import android.net.Uri;

import com.kakao.talk.activity.chat.ChatRoomFriendItem;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The session that the gift shop and my shop web pages are opened with: form-encoded POST bodies
 * carrying the session header value and the client info, and the payment result uri that the
 * shop reads when it comes back to the front.
 */
public final class SessionParamsBuilder {
	private static final SessionParamsBuilder instance = new SessionParamsBuilder();

	private Uri uri;

	private SessionParamsBuilder() {
	}

	public static SessionParamsBuilder getInstance() {
		return instance;
	}

	/** The shop pages need a logged-in account. */
	public static boolean isSessionValid() {
		return AppSettings.getInstance().isLoginComplete();
	}

	/** Session header value (Constants.HEADER_KEY), client info and account id. */
	public static byte[] buildDefaultParams() {
		return build(null, null);
	}

	/** The default params followed by a page's own raw query (may be empty). */
	public static byte[] buildQueryParams(String rawQuery) {
		return build(null, rawQuery);
	}

	/** The default params plus the room the shop was opened from: its id and member ids. */
	public static byte[] buildChatLogParams(ChatRoom chatRoom) {
		return build(chatRoom, null);
	}

	private static byte[] build(ChatRoom chatRoom, String rawQuery) {
		StringBuilder body = new StringBuilder();
		String session = ApiClient.getHeaders().get(Constants.HEADER_KEY);
		append(body, Constants.HEADER_KEY, session == null ? "" : session);
		append(body, "clientInfo", ApiClient.getClientInfo());
		append(body, Constants.ACCOUNT_ID, String.valueOf(AppSettings.getInstance().getAccountId()));
		if (chatRoom != null) {
			append(body, Constants.CHAT_ID, String.valueOf(chatRoom.getChatId()));
			StringBuilder ids = new StringBuilder();
			for (long id : chatRoom.getMemberList().getMemberIdArray()) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(id);
			}
			append(body, Constants.MEMBER_IDS, ids.toString());
		}
		if (rawQuery != null && rawQuery.length() > 0) {
			body.append('&').append(rawQuery);
		}
		return body.toString().getBytes();
	}

	private static void append(StringBuilder body, String key, String value) {
		try {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The picked friends as a JSON array of {userId, nickname, profileImageUrl}. */
	public static JSONArray toFriendsJson(List<ChatRoomFriendItem> friends) throws JSONException {
		JSONArray array = new JSONArray();
		for (ChatRoomFriendItem item : friends) {
			JSONObject friend = new JSONObject();
			friend.put(Constants.USER_ID, item.getId());
			friend.put(Constants.NICKNAME, item.getName());
			friend.put(Constants.PROFILE_IMAGE_URL, item.getProfileImageURL());
			array.put(friend);
		}
		return array;
	}

	/** The payment (ISP) result uri waiting for the shop, or null. */
	public final Uri getUri() {
		return uri;
	}

	public final void setUri(Uri uri) {
		this.uri = uri;
	}
}
