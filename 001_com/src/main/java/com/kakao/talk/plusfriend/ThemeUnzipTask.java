/*
 * Runs on the heavy task queue after ThemeDownloadHandler gets a completed download. It extracts
 * the archive, deletes it, and removes the friendCache entry under the map's lock; if no entry is
 * left, the task ends without reporting. A failed extraction goes to the entry's listener. A
 * successful one records the resource key as the friend's cached member status and queues
 * FriendStatusTask with it.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.config.ProfileItemType;
import com.kakao.talk.util.FileUtils;

final class ThemeUnzipTask
	implements Runnable
{
	final ThemeDownloadHandler handler;

	ThemeUnzipTask(ThemeDownloadHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public final void run() {
		Exception error = null;
		try {
			if (!FileUtils.extractRequiredFiles(this.handler.file)) {
				// A false result becomes an exception, so both kinds of failure take the same path
				// in the finally block.
				error = new Exception("unzip failure");
			}
		}
		catch (Exception e)
		{
			error = e;
		}
		finally
		{
			// the downloaded archive is removed whether or not it could be unpacked
			this.handler.file.delete();
			PendingThemeRequest pendingRequest;
			synchronized (this.handler.manager.friendCache) {
				pendingRequest = (PendingThemeRequest)this.handler.manager.friendCache.remove(Long.valueOf(this.handler.requestId));

				if (pendingRequest == null)
					return;
			}
			if (error != null) {
				ThemeListener listener = pendingRequest.getListener();
				ProfileItemType type = ProfileItemType.AVATAR;
				pendingRequest.getFriend();
				listener.onError(error);
			} else {
				// Storing the key makes AvatarUpdateCallback skip the download the next time the
				// same resource arrives, and lets notifyThemeReady keep AVATAR.
				pendingRequest.getFriend().setCachedMemberStatus(pendingRequest.getTheme());

				this.handler.manager.updateFriendTheme(pendingRequest.getFriend(), pendingRequest.getTheme());
			}
		}
	}
}
