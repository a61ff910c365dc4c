/*
 * API response handler for ReadableObject results, created with true passed to MainApiHandler and
 * keeping a BlockFriendClickListener; its error-message hook simply defers to the superclass.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;

final class RecommendationMessageHandler extends MainApiHandler<ReadableObject> {

	final BlockFriendClickListener presenter;

	RecommendationMessageHandler(BlockFriendClickListener presenter) {
		super(true);
		this.presenter = presenter;
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		return super.showErrorMessage(msg);
	}
}
