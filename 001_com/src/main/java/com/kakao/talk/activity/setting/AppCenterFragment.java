/*
 * Shows the app center page in a WebView with JavaScript, a script interface and custom web and
 * chrome clients. The URL and chat room id come from the activity intent on first creation and
 * from saved state afterwards; a blank URL falls back to the sticker pack URL. Only URLs on the
 * app center host, or a subdomain of it, are logged and kept open; any other host finishes the
 * activity. Scheme URLs from the page are answered by calling a named JavaScript callback with a
 * JSON array of 1/0 install flags, and cookie sync runs between onResume and onPause.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.BaseWebFragment;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.apache.commons.lang3.StringUtils;

public final class AppCenterFragment extends BaseWebFragment {
	/**
	 * Page to open; restored from and saved to the bundle under "EXTRA_URL".
	 */
	private String url;
	String userId;
	/**
	 * Chat room id from the intent; 0 when the extra is absent.
	 */
	private long roomId = 0;
	/**
	 * Counter handled only through the static helpers below: it starts at 1,
	 * decrementPendingRequests returns the value before lowering it, and resetPendingRequests puts
	 * it back to 1.
	 */
	int  pendingRequests = 1;

	public static AppCenterFragment newInstance(Bundle arg) {
		AppCenterFragment fragment = new AppCenterFragment();
		fragment.setArguments(arg);
		return fragment;
	}

	// 앱센터 스킴 URL(checkInstall, checkInstallByScheme, openURL) 처리
	static void handleAppCenterUrl(AppCenterFragment fragment, String url) {
		Uri query = Uri.parse(url);
		if (url.startsWith(buildSchemeUrl("checkInstall?"))) {
			String apps = query.getQueryParameter(Constants.APP);
			String callback = query.getQueryParameter(Constants.CALLBACK);
			if (apps != null) {
				String result = fragment.checkAppsInstalled(apps);
				// The result is passed as the callback's argument, e.g. callback "cb" with apps
				// ["a","b"] and only "a" installed loads javascript:cb([1,0]); with no app
				// parameter nothing is sent back.
				fragment.webView.loadUrl("javascript:" + callback + "(" + result + ")");
			}
		} else if (url.startsWith(buildSchemeUrl("checkInstallByScheme?"))) {
			String apps = query.getQueryParameter(Constants.APP);
			String callback = query.getQueryParameter(Constants.CALLBACK);
			if (apps != null) {
				String result = checkSchemesInstalled(apps);
				fragment.webView.loadUrl("javascript:" + callback + "(" + result + ")");
				return;
			}
		} else if (url.startsWith(buildSchemeUrl("openURL?"))) {
			// openURL hands the url parameter to any app that can view it, in a new task; if none
			// can, the exception is logged and the page gets no reply.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(query.getQueryParameter(Constants.URL)))
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				fragment.startActivity(intent);
				return;
			} catch (ActivityNotFoundException e) {
				Logger.error(e);
				return;
			}
		}
	}

	static void requestLogEvent(AppCenterFragment fragment, String url, String userId) {
		fragment.logEvent(url, userId);
	}

	/**
	 * Posts the device model, SDK level, the given user id under the NETWORK_OPERATOR key and the
	 * account id to the URL through ApiClient, using the fragment's web view.
	 */
	private void logEvent(String url, String userId) {
		DeviceConfig deviceConfig = DeviceConfig.getInstance();

		Map<String, String> params = new HashMap<String, String>();
		params.put(Constants.MODEL, deviceConfig.getModel());
		params.put(Constants.OS_VERSION, String.valueOf(deviceConfig.getSdkInt()));
		params.put(Constants.NETWORK_OPERATOR, userId);
		params.put(Constants.ACCOUNT_ID, String.valueOf(AppSettings.getInstance().getAccountId()));

		ApiClient.postUrl(activity, webView, url, params);
	}

	static String buildSchemeUrl(String actionName) {
		return String.format("%s://%s/%s", new Object[]{Constants.APP, Constants.APP_CENTER, actionName});
	}

	/**
	 * Output keeps the input order and length, one 1 or 0 per package name; JSON that does not
	 * parse gives null, which is then written into the callback call as is.
	 */
	final String checkAppsInstalled(String jsonString) {
		String result = null;

		final FragmentActivity activity = getActivity();
		try {
			final JSONArray array = new JSONArray(jsonString);
			final JSONArray jsonArray = new JSONArray();
			for (int i = 0, len = array.length(); i < len; i++) {
				String packageName = array.getString(i);
				boolean packageInstalled = IntentFactory.isPackageInstalled(activity, packageName);
				jsonArray.put(i, packageInstalled ? 1 : 0);
			}

			result = jsonArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 감소 전의 값을 돌려준다.
	static int decrementPendingRequests(AppCenterFragment fragment) {
		// Returns the old value, so a caller can test e.g. whether this call took the count from 1
		// to 0.
		int previous = fragment.pendingRequests;
		fragment.pendingRequests = previous - 1;
		return previous;
	}

	static String checkSchemesInstalled(String jsonString) {
		String result = null;

		try {
			final JSONArray array = new JSONArray(jsonString);
			final JSONArray jsonArray = new JSONArray();
			for (int i = 0, len = array.length(); i < len; i++) {
				String scheme = array.getString(i);
				final Intent resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://"));
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				boolean installed = IntentFactory.isIntentResolvable(GlobalApplication.getInstance(), resultIntent);
				jsonArray.put(i, installed ? 1 : 0);
			}
			result = jsonArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	static int resetPendingRequests(AppCenterFragment fragment) {
		fragment.pendingRequests = 1;
		return 1;
	}

	/**
	 * Returns false when it moved back one page and so consumed the back key, true when there is
	 * no history and the caller should handle it.
	 */
	public final boolean tryGoBackInWebView() {
		if (webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return true;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Activity activity = null;
		// First creation reads the intent; recreation reads the bundle written in
		// onSaveInstanceState. With no activity attached the URL stays null and onCreateView later
		// uses the fallback.
		if (savedInstanceState == null) {
			activity = getActivity();
			if (activity != null) {
				Intent i = activity.getIntent();
				url = i.getStringExtra("EXTRA_URL");
				roomId = activity.getIntent().getLongExtra(ChatRoomActivity.extraChatRoomId, 0L);
			}
		} else {
			url = savedInstanceState.getString("EXTRA_URL");
			roomId = savedInstanceState.getLong(ChatRoomActivity.extraChatRoomId);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.addJavascriptInterface(new AppCenterScriptInterface(this), Constants.APP_CENTER);
		webView.setWebViewClient(new AppCenterWebViewClient(this));
		webView.setWebChromeClient(new AppCenterChromeClient(this, webDialogHelper));

		userId = DeviceIdentifier.getInstance().getNetworkOperatorCode();
		// A blank operator code is sent as "0".
		userId = StringUtils.isBlank(userId) ? String.valueOf(0) : userId;

		if (StringUtils.isBlank(url)) {
			url = UrlFactory.getStickerPackFileUrl();
		}

		String host = Uri.parse(url).getHost();
		// Accepts the exact host or any subdomain of it, e.g. "m." plus the host; a host that only
		// ends with the same letters without the dot is rejected.
		if (host.equals(ServerHosts.appcenterHost) || host.endsWith("." + ServerHosts.appcenterHost)) {
			logEvent(url, userId);
		} else {
			// 혹시 앱센터가 아닌데 들어오면 우선 finish 처리
			getActivity().finish();
		}

		return v;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cookie syncing runs only while the fragment is resumed; the manager is created in
		// onStart, which runs before onResume starts it.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public final void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putString("EXTRA_URL", url);
		outState.putLong(ChatRoomActivity.extraChatRoomId, roomId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onStart() {
		super.onStart();
		CookieSyncManager.createInstance(activity);
	}
}
