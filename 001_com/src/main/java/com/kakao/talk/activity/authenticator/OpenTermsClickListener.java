/*
 * Opens the terms text through a VIEW intent; UrlFactory builds the URL from the device key alone.
 */
package com.kakao.talk.activity.authenticator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.url.UrlFactory;

final class OpenTermsClickListener implements View.OnClickListener {
	final TermsAgreementFragment fragment;

	OpenTermsClickListener(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		try {
			this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(UrlFactory.getTermsTextUrl(AppSettings.getInstance().getDeviceKey()))));
		} catch (ActivityNotFoundException e) {
			Logger.error(e);
		}
	}
}
