/*
 * Click handler that opens the policy page in SimpleWebDelegateActivity under the EXTRA_URL key.
 * UrlFactory builds the URL from the owning AboutActivity's locale code, and unlike the about link
 * no page id is queued.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.SimpleWebDelegateActivity;
import com.kakao.talk.url.UrlFactory;

final class AboutPolicyClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutPolicyClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity.activity, SimpleWebDelegateActivity.class);
		intent.putExtra("EXTRA_URL", UrlFactory.getAboutPolicyUrl(this.activity.database.getLocaleCode()));
		this.activity.startActivity(intent);
	}
}
