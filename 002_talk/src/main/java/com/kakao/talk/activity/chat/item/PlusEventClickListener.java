package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.friend.PlusPageWebActivity;

/**
 * 플러스 이벤트 화면을 여는 리스너
 *
 */
final class PlusEventClickListener implements OnClickListener {
	private EventPeriodView owner;
	private Activity activity;

	PlusEventClickListener(EventPeriodView view, Activity activity) {
		this.owner = view;
		this.activity = activity;
	}

	@Override
	public final void onClick(View aView) {
		// The event page's path is linkUrl without its leading slash. A null or empty linkUrl
		// throws here.
		Intent intent = PlusPageWebActivity.createIntentByKey(activity, owner.linkUrl.substring(1), 0);
		activity.startActivity(intent);
	}
}
