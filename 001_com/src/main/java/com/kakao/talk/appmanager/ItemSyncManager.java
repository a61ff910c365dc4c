package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.url.ApiClient;

/**
 * Brings the owned items in line with the server: the account info lists them under "my_items",
 * and LocoConfigLoader.applyMyItems writes them into the item store. The caller's handler then
 * receives the reply.
 */
@Keep
public final class ItemSyncManager {

	public static ItemSyncManager getInstance() {
		return ServiceLocator.getInstance(ItemSyncManager.class);
	}

	@SingletonConstructor(dependencies = LocoConfigLoader.class)
	ItemSyncManager() {
	}

	public static void requestSync(final Handler handler) {
		ApiClient.requestAccountInfo(new ItemSyncHandler(handler));
	}

	static final class ItemSyncHandler extends ApiResponseHandler {
		ItemSyncHandler(Handler handler) {
			super(handler);
		}

		@Override
		public final boolean onSuccess(ResponseParser responseParser) {
			LocoConfigLoader.getInstance().applyMyItems((ReadableObject) responseParser);
			return true;
		}
	}
}
