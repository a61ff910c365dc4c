/*
 * Base for request handlers that carry a target file along with the manager and request id;
 * processMessage returns false unless a subclass overrides it.
 */
package com.kakao.talk.plusfriend;

import android.os.Message;

import java.io.File;

class ThemeFileRequest extends ThemeRequestBase
{
	protected File file;

	public ThemeFileRequest(FriendThemeManager manager, long requestId, File file)
	{
		super(manager, requestId);
		this.file = file;
	}

	@Override
	public boolean processMessage(Message msg)
	{
		return false;
	}
}
