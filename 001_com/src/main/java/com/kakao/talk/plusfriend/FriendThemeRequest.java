/*
 * Callback for the linked-services request from fetchFriendTheme. On success it stores the
 * response JSON as the friend's linked services, saves the friend asynchronously, and dispatches
 * the themes again with allowExpired true before handing off to the base handler. onResponse
 * reports a generic error to the listener, when one is set, before the base handling.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendManager;
import com.kakao.talk.net.ResponseParser;

import org.json.JSONException;

final class FriendThemeRequest extends ThemeRequestBase
{
	final Friend friend;
	final ThemeListener listener;

	FriendThemeRequest(FriendThemeManager manager, long requestId, Friend friend, ThemeListener listener)
	{
		super(manager, requestId);
		this.friend = friend;
		this.listener = listener;
	}

	@Override
	public final boolean onSuccess(ResponseParser resolved)
	{
		ReadableObject json = (ReadableObject) resolved;

		// A JSONException is only logged, so the friend is still saved and dispatched with
		// whatever linked services it already held.
		try {
			this.friend.setLinkedServices(json.toString());
		} catch (JSONException e) {
			Logger.error(e);
		}

		FriendManager.saveAsync(this.friend);

		this.manager.dispatchThemes(this.friend, this.listener, true);

		return super.onSuccess((ResponseParser) json);
	}

	@Override
	public final void onResponse(ReadableObject json)
	{
		if (this.listener != null) {
			this.listener.onError(new Exception("request service error"));
		}
		super.onResponse(json);
	}
}
