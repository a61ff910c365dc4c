/*
 * Keyboard tab that opens the item store instead of drawing into the container, and the container
 * argument is ignored. If VoxManager.checkCanStartCall allows it, populate clears EmoticonManager
 * and starts the store at the notice-list URL for result code 1000. The context must be an
 * Activity.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.emoticon.download.EmoticonManager;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.vox.manager.VoxManager;

public final class EmoticonShopTab extends EmoticonItem implements EmoticonTab {
	public EmoticonShopTab() {
		setName(Constants.TAB_SHOP_NAME);
		setId("");
		setSetOrder(999);
	}

	@Override
	public final void loadOffIcon(ImageView imageView) {
		imageView.setImageResource(R.drawable.emoticon_shop_tab_image_view_img);
	}

	@Override
	public final void loadOnIcon(ImageView imageView) {
		// The on and off states use the same drawable.
		imageView.setImageResource(R.drawable.emoticon_shop_tab_image_view_img);
	}

	@Override
	public final void populate(Context context, ViewGroup container) {

		if (VoxManager.getInstance().checkCanStartCall(context)) {
			// This EmoticonManager is the one from the download package, not the appmanager class
			// used by the chat rows. It is cleared before the store opens.
			EmoticonManager.getInstance().clear();
			Intent intent = IntentFactory.createItemStoreWithIdIntent(context, UrlFactory.getNoticeListUrl());
			((Activity)context).startActivityForResult(intent, 1000);
		}
	}
}
