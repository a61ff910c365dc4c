/*
 * Hosts the game center web page and answers requests that the page makes through the app's own
 * scheme. onCreateView turns on JavaScript and attaches the script interface and the web view and
 * chrome clients. It then picks the start URL (the argument, else the home URL). If the host is
 * not the game center host it closes the activity; otherwise it sends the visit report. handleUrl
 * answers install checks by calling a page callback with a 1/0 array, or opens a URL outside the
 * app. A scheme install check is kept in pendingUrl and run again on each resume.
 */
package com.kakao.talk.activity.setting;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.BaseWebFragment;
import com.kakao.talk.activity.game.GameAppUtils;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.constants.StringKeys;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;
import org.apache.commons.lang3.StringUtils;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public final class GameCenterFragment extends BaseWebFragment {

	/**
	 * Start URL from the arguments. It is null until onCreate, and onCreateView replaces it with
	 * the home URL when it is blank.
	 */
	private String url;
	String userId;
	String pendingUrl = null;
	/**
	 * Counter starting at 1, changed by the static helpers below.
	 */
	int pendingChecks = 1;

	/**
	 * Passes the URL, plus device model, SDK level, user id and account id, to ApiClient.loadUrl
	 * for this web view. It is called from onCreateView once the host check passes.
	 */
	private void reportVisit(String url, String userId) {
		final DeviceConfig deviceConfig = DeviceConfig.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put(StringKeys.MODEL, deviceConfig.getModel());
		params.put(StringKeys.OS_VERSION, String.valueOf(deviceConfig.getSdkInt()));
		params.put(StringKeys.USER_ID, userId);
		params.put(StringKeys.ACCOUNT_ID, String.valueOf(AppSettings.getInstance().getAccountId()));
		ApiClient.loadUrl(activity, webView, url, params);
	}

	/**
	 * Static, package-visible entry to the private reportVisit.
	 */
	static void requestReportVisit(GameCenterFragment fragment, String url, String userId) {
		fragment.reportVisit(url, userId);
	}

	// Returns the count before the decrement.
	static int decrementPendingChecks(GameCenterFragment fragment) {
		// With the count at 1, this returns 1 and leaves 0.
		int previous = fragment.pendingChecks;
		fragment.pendingChecks = previous - 1;
		return previous;
	}

	static int resetPendingChecks(GameCenterFragment fragment) {
		// Puts the counter back to its starting value of 1 and returns that value.
		fragment.pendingChecks = 1;
		return 1;
	}

	// A new page drops the install check that was kept for the page before.
	static void clearPendingUrl(GameCenterFragment fragment) {
		fragment.pendingUrl = null;
	}

	public static GameCenterFragment newInstance(String url) {
		GameCenterFragment f = new GameCenterFragment();
		Bundle b = new Bundle();
		// The URL is stored in the fragment arguments under ARG_URL, which onCreate reads back, so
		// it is still there when the fragment is recreated.
		b.putString("ARG_URL", url);
		f.setArguments(b);
		return f;
	}

	/**
	 * 웹페이지에서 요청한 scheme url 을 처리한다.
	 * 
	 * @param url
	 */
	final void handleUrl(String url) {
		Uri uri = Uri.parse(url);

		// The trailing '?' stops this branch from catching checkInstallByScheme requests, which
		// share the prefix. Example: app=["p","q"] and callback=cb, with only p installed, runs
		// "javascript:cb([1,0])".
		if (url.startsWith(buildSchemeUrl("checkInstall?"))) {
			String targets = uri.getQueryParameter(StringKeys.APP);
			String callback = uri.getQueryParameter(StringKeys.CALLBACK);
			if (targets != null) {
				String installs = checkInstalled(targets);
				final String script = "javascript:" + callback + "(" + installs + ")";
				webView.loadUrl(script);
			}
		} else if (url.startsWith(buildSchemeUrl("checkInstallByScheme?"))) {
			// Saved before parsing, so onResume repeats this exact check.
			pendingUrl = url;
			String targets = uri.getQueryParameter(StringKeys.APP);
			String callback = uri.getQueryParameter(StringKeys.CALLBACK);
			if (targets != null) {
				final String installs = checkInstalledByScheme(targets);
				final String script = "javascript:" + callback + "(" + installs + ")";
				webView.loadUrl(script);
			}
		} else if (url.startsWith(buildSchemeUrl("openURL?"))) {
			// The target comes from the url query parameter and is decoded once more as UTF-8.
			// UTF-8 is always available, so the rethrow is not expected to run.
			String url_decoded = uri.getQueryParameter(StringKeys.URL);
			try {
				url_decoded = URLDecoder.decode(url_decoded, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url_decoded));
			// Starts the viewer in its own task. If no app can handle the URL, the error is only
			// logged and the page stays as it is.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.error(e);
			}
		}
	}

	private static boolean isGameCenterHost(String host) {
		final String gcenterHost = ServerHosts.gcenterHost;
		if (host == null || gcenterHost == null || gcenterHost.length() == 0) {
			return false;
		}
		return host.equals(gcenterHost) || host.endsWith("." + gcenterHost);
	}

	private static String buildSchemeUrl(String leaf) {
		// Builds "<APP>://<GAME_CENTER>/<leaf>". GAME_CENTER is also used as the JavaScript
		// interface name.
		return String.format("%s://%s/%s", StringKeys.APP, StringKeys.GAME_CENTER, leaf);
	}

	/**
	 * Reads targets as a JSON array of package names and returns an array of the same length
	 * holding 1 (installed) or 0. On malformed JSON it returns null, and the script then passes
	 * null to the callback.
	 */
	private String checkInstalled(String targets) {
		final FragmentActivity activity = getActivity();
		try {
			JSONArray jTargets = new JSONArray(targets);
			JSONArray jResults = new JSONArray();
			for (int i = 0, targetCount = jTargets.length(); i < targetCount; i++) {
				boolean installed = IntentFactory.isPackageInstalled(activity, jTargets.getString(i));
				jResults.put(i, installed ? 1 : 0);
			}
			return jResults.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same shape as checkInstalled, but each entry is checked with GameAppUtils.isSchemeInstalled
	 * instead of a package lookup.
	 */
	private static String checkInstalledByScheme(String targets) {
		try {
			JSONArray jTargets = new JSONArray(targets);
			JSONArray jResults = new JSONArray();
			for (int i = 0, targetCount = jTargets.length(); i < targetCount; i++) {
				boolean installed = GameAppUtils.isSchemeInstalled(jTargets.getString(i));
				jResults.put(i, installed ? 1 : 0);
			}
			return jResults.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * When there is history, steps back and returns false. True means nothing is left, so the
	 * caller should do its own back handling.
	 */
	public final boolean goBackInWebView() {
		if (this.webView.canGoBack()) {
			this.webView.goBack();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getArguments().getString("ARG_URL");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		final String interfaceName = StringKeys.GAME_CENTER;
		webView.addJavascriptInterface(new GameCenterScriptInterface(this), interfaceName);
		webView.setWebViewClient(new GameCenterWebViewClient(this));
		webView.setWebChromeClient(new GameCenterChromeClient(this, this.webDialogHelper));

		// The user id in the visit report is the SIM operator code, or "0" when that is blank.
		userId = DeviceIdentifier.getInstance().getSimOperatorCode();
		if (StringUtils.isBlank(userId)) {
			userId = String.valueOf(0);
		}

		if (StringUtils.isBlank(url) == true) {
			url = UrlFactory.getGameCenterHomeUrl();
		}

		Uri uri = Uri.parse(url);
		// A host other than the game center host or one of its subdomains closes the activity, so
		// no visit report is sent.
		if (isGameCenterHost(uri.getHost()) == false) {
			getActivity().finish();
		} else {
			reportVisit(url, userId);
		}

		return view;
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Cookie syncing runs only while the fragment is resumed.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public final void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
		// After sync restarts, a saved scheme install check is run again, so the page gets current
		// results.
		if (pendingUrl != null) {
			handleUrl(pendingUrl);
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// createInstance runs in onStart, before onResume and onPause call getInstance.
		CookieSyncManager.createInstance(this.activity);
	}

}
