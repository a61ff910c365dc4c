/*
 * Wraps the caller's Handler as a MainApiHandler so FriendDataLightLoader.loadAndNotify can pass
 * it to loadBefore; it adds nothing beyond keeping the loader.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;

final class EmptyCallbackTask extends MainApiHandler<ReadableObject>
{
	final FriendDataLightLoader loader;

	EmptyCallbackTask(FriendDataLightLoader loader, Handler handler)
	{
		super(handler);
		this.loader = loader;
	}
}
