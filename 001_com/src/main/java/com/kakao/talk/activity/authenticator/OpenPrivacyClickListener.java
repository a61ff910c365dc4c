/*
 * Opens the privacy policy in whatever activity handles a VIEW intent. UrlFactory builds the URL
 * from the saved country code and device key taken from AppSettings.
 */
package com.kakao.talk.activity.authenticator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.url.UrlFactory;

final class OpenPrivacyClickListener implements View.OnClickListener {
	final TermsAgreementFragment fragment;

	OpenPrivacyClickListener(TermsAgreementFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		try {
			AppSettings instance = AppSettings.getInstance();
			this.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(UrlFactory.getPrivacyUrl(instance.getCountryCode(), instance.getDeviceKey()))));
		} catch (ActivityNotFoundException e) {
			Logger.error(e);
		}
	}
}
