/*
 * Second step of the LastLogCheckTask chain. Once the loadBefore sync it was given reports a
 * result, it calls the loader's initialize to clear unread state and sync if needed.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;

final class ResetTask extends MainApiHandler<ReadableObject>
{
	final LastLogCheckTask parent;

	ResetTask(LastLogCheckTask parent, Handler handler)
	{
		super(handler);
		this.parent = parent;
	}

	@Override
	protected final void handleResult(Message msg)
	{
		this.parent.loader.initialize();
	}
}
