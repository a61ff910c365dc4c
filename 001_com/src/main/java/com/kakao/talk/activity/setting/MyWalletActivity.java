/*
 * Hosts a wallet web page in the WebView and links it to in-app billing. onCreate takes its URL
 * either from a charge deep link, turned into a secure payment URL after an account check, or from
 * the url intent extra. It then wires up the web clients, a script interface and the
 * BillingController. Activity results go to the billing helper first, and the remaining codes
 * handle sub-screen results; cookie syncing follows the start, resume and pause lifecycle.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.BaseWebViewActivity;
import com.kakao.talk.billing.BillingController;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.UrlFactory;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MyWalletActivity extends BaseWebViewActivity {
	boolean paymentAgreed;
	BillingController billingHelper;

	long lastPurchaseTime;
	String productCode;
	String walletUrl;
	private int chargeHashCode;

	static String buildAppUrl(String path) {
		return String.format("%s://%s/%s/%s", Constants.APP_SCHEME, Constants.APP_HOST, Constants.APP_PATH, path);
	}

	@Override
	public final void handleKeyEvent(final KeyEvent event) {
		// Back steps through the page history first; only at the start of that history does the
		// base handler run.
		if (webView.canGoBack()) {
			webView.goBack();
			Logger.info("history back()");
		} else {
			super.handleKeyEvent(event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFinishOnBack(false);
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		String url = intent.getStringExtra("url");

		Uri data = intent.getData();
		// A deep link with host choco and path /charge is a charge request; its query string is
		// passed on unchanged to the charge URL.
		if (data != null && "choco".equals(data.getHost()) && "/charge".equals(data.getPath())) {
			String e = data.getQueryParameter(Constants.CHARGE_HASH_PARAM);
			// NumberUtils.toInt gives 0 for a missing or non-numeric parameter.
			chargeHashCode = NumberUtils.toInt(e);

			// For account status 1, the hash of the user key plus a fixed suffix must equal the
			// parameter; otherwise a message is shown and the activity finishes without loading
			// any page.
			if (database.getAccountStatus() == 1) {
				if (!(database.getAccountStatus() == 1 && (database.getUserKey() + "SALT_PLACEHOLDER").hashCode() == chargeHashCode)) {
					dialogHelper.showMessageWithOptions(R.string.error_message_taken_over_menu, false, new FinishActivityRunnable(this));
					return;
				}
			}
			url = UrlFactory.buildPaymentSecureUrl(String.format("%s/%s?%s", Constants.CHARGE_BASE_URL, Constants.CHARGE_PATH, data.getQuery()));
			Logger.debug("url: %s", url);
			Logger.debug("e %s, user : %s", e, database.getUserKey());
		} else if (url == null) {
			Logger.error("url is null");
			Toast.makeText(this, getString(R.string.error_message_for_load_url), Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		paymentAgreed = false;
		webView.setOnTouchListener(new FocusTouchListener(this));
		webView.setWebViewClient(new MyWalletWebViewClient(this));
		// Exposes MyWalletScriptInterface to page scripts under a fixed name; JavaScript is
		// enabled just below so those scripts can reach it.
		webView.addJavascriptInterface(new MyWalletScriptInterface(this), "kakaoTalk");

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webView.setWebChromeClient(new MyWalletWebChromeClient(this, dialogHelper));

		loadUrl(url);
		// Created after the page starts loading; onDestroy disposes of it.
		billingHelper = BillingController.create(this, new BillingListener(this));
	}

	/**
	 * The server confirmed the purchase: no purchase id is pending any more.
	 */
	final void trackPurchase() {
		lastPurchaseTime = 0;
	}

	/**
	 * Purchases the code held in productCode, which must be set before this is called.
	 */
	public final void startIAB() {
		lastPurchaseTime = 0;
		Logger.debug("======== 1 startIAB");
		billingHelper.purchase(this.productCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The billing helper consumes billing results first; only results it does not handle reach
		// the switch.
		if (billingHelper.handleActivityResult(requestCode, resultCode, intent)) {
			return;
		}

		switch (requestCode) {
		case 1:
			// An OK result with a URL clears the history so back does not return to the earlier
			// page; an empty result closes the activity.
			if (resultCode == RESULT_OK) {
				String result = intent.getStringExtra("ActivityResult");
				if (StringUtils.isBlank(result)) {
					finish();
				} else {
					webView.clearHistory();
					webView.loadUrl(result);
				}
			} else if (resultCode == RESULT_CANCELED) {
				webView.goBack();
			}
			break;

		case 100:
			// Reloads only when the returning screen reports success in its extra.
			boolean isItemStoreSucceedSnapShot = false;
			if (intent != null) {
				if (intent.hasExtra("isItemStoreSucceedSnapShot"))
					isItemStoreSucceedSnapShot = intent.getBooleanExtra("isItemStoreSucceedSnapShot", false);
			}

			if (isItemStoreSucceedSnapShot) {
				Logger.info("++ webview reload()");
				webView.reload();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when onCreate returned before creating the helper.
		if (billingHelper != null)
			billingHelper.dispose();
	}

	@Override
	public void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Creates the cookie sync manager here, before onResume calls getInstance on it.
		CookieSyncManager.createInstance(this);
	}
}
