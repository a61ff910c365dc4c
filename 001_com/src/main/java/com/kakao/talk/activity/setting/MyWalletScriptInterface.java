/*
 * Page calls that drive the wallet screen. setAgreePaymentTerms records agreement on the activity
 * and in ShopPreferences. close finishes with RESULT_OK only if the activity's flag is set.
 * startDanalPayActivity opens the payment screen with three extras.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.content.Intent;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.billing.danal.DanalPayActivity;
import com.kakao.talk.shop.ShopPreferences;

public class MyWalletScriptInterface {
	final MyWalletActivity activity;

	public MyWalletScriptInterface(MyWalletActivity activity) {
		this.activity = activity;
	}

	public void close() {
		if (activity.paymentAgreed) {
			activity.setResult(Activity.RESULT_OK);
		} else {
			activity.setResult(Activity.RESULT_CANCELED);
		}
		activity.finish();
	}

	public void setAgreePaymentTerms() {
		activity.paymentAgreed = true;
		ShopPreferences.getInstance().setPaymentTermsAgreed();
	}

	public void startDanalPayActivity(String url, String postdata, String redirection_url) {
		Intent intent = new Intent();
		Logger.info("url::" + url + "  postdata::" + postdata);
		intent.putExtra("url", url).putExtra("postdata", postdata).putExtra("redirection_url", redirection_url);
		intent.setClass(activity, DanalPayActivity.class);
		// Request code 1 tags this payment's result when it comes back to the activity.
		activity.startActivityForResult(intent, 1);
	}
}
