/*
 * Click handler for the banner icon that asks again for the current chat room's info, sending
 * progress and results to the controller's event handler.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.view.View;

final class BannerClickListener implements View.OnClickListener {
	final ChatRoomBannerController controller;

	BannerClickListener(final ChatRoomBannerController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(final View v) {
		controller.activity.getChatRoomManager().setResultHandler((Handler) null);
		// The request uses controller.eventListener, a BannerEventHandler, so the spinner and
		// banner icon follow this request.
		controller.activity.getChatRoomManager().requestChatRoomInfo(controller.eventListener, controller.activity.getChatRoomManager().getChatRoom().getChatId());
	}
}
