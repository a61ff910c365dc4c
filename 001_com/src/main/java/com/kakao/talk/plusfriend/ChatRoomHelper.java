package com.kakao.talk.plusfriend;

import android.os.Handler;

/**
 * Resets a room's loader before the room is left, so that none of its cached logs stay behind; the
 * handler, if any, hears when the stored logs are gone. With no loader there is nothing to reset.
 */
public final class ChatRoomHelper {
	private ChatRoomHelper() {
	}

	public static void reset(ChatRoomLoader loader, final Handler handler) {
		if (loader == null) {
			return;
		}
		loader.reset(handler == null ? null : new Runnable() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		});
	}
}
