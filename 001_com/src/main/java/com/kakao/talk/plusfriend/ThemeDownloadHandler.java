/*
 * Download callback whose requestId is the friend's updatedAt. A completed download hands
 * unpacking to ThemeUnzipTask on the heavy task queue. A failed one removes the pending
 * friendCache entry so a later request starts fresh, and this path does not call the listener.
 */
package com.kakao.talk.plusfriend;

import android.os.Message;

import com.kakao.talk.appmanager.TaskQueue;

import java.io.File;

final class ThemeDownloadHandler extends ThemeFileRequest
{
	ThemeDownloadHandler(FriendThemeManager manager, long requestId, File file)
	{
		super(manager, requestId, file);
	}

	@Override
	public final boolean processMessage(Message message)
	{
		TaskQueue.getInstance().postHeavyTask(new ThemeUnzipTask(this));
		return true;
	}

	@Override
	public final boolean showErrorMessage(Message message)
	{
		this.manager.friendCache.remove(Long.valueOf(this.requestId));
		return false;
	}
}
