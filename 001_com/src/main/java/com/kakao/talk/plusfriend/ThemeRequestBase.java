/*
 * Common base holding the FriendThemeManager and a request id. The avatar code sets that id to the
 * friend's updatedAt, so handlers can find their friendCache entry.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;

class ThemeRequestBase extends MainApiHandler
{
	protected long requestId;
	final FriendThemeManager manager;

	public ThemeRequestBase(FriendThemeManager manager, long requestId)
	{
		this.manager = manager;
		this.requestId = requestId;
	}
}
