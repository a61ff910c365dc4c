/*
 * Click handler that queues the page id S006 with PageTracker and then opens
 * SimpleWebDelegateActivity. It passes the about link URL, which UrlFactory builds from the locale
 * code read through the owning AboutActivity's database field.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.appmanager.PageTracker;

final class AboutLinkClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutLinkClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PageTracker.getInstance().enqueuePageId("S006");
		Intent intent = new Intent(this.activity.activity, SimpleWebDelegateActivity.class);
		intent.putExtra("EXTRA_URL", UrlFactory.getAboutLinkUrl(this.activity.database.getLocaleCode()));
		this.activity.startActivity(intent);
	}
}
