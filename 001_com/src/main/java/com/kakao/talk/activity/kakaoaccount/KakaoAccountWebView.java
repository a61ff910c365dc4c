/*
 * A WebView for the account pages that turns custom redirect URLs into app actions.
 * KakaoAccountWebViewClient sends each URL load to handleUri, which parses the query into a map,
 * offers it to the listener first and then handles the API call, page info and close hosts. An API
 * call runs through JsCallback, whose result comes back into the page via sendResult; a login call
 * then goes to requestAuthToken, whose LoginCallback reports to the listener. Progress is shown by
 * a NotificationHelper shared with the chrome client and the view client.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.CommonWebChromeClient;
import com.kakao.talk.widget.CustomWebView;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

/**
 * 카카오 계정 페이지
 */
@TargetApi(5)
public class KakaoAccountWebView extends CustomWebView {
	NotificationHelper progress;
	Context context;
	KakaoAccountListener listener;

	public KakaoAccountWebView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		init();
	}

	public KakaoAccountWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KakaoAccountWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Each constructor ends here, so all three get JavaScript, popup windows, no drawing cache and
	 * the custom clients.
	 */
	private void init() {
		context = getContext();
		progress = new NotificationHelper(context);

		setDrawingCacheEnabled(false);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		setWebChromeClient(new CommonWebChromeClient(progress));
		setWebViewClient(new KakaoAccountWebViewClient(this));
	}

	/**
	 * Copies each response key into a JSONObject and runs it as a script call: callback "done"
	 * with {"a":1} loads javascript:done({"a":1});. Any failure is logged and nothing is sent.
	 */
	static void sendResult(final KakaoAccountWebView webView, final ReadableObject object, final String callbackName) {
		try {
			Logger.debug("++ callback : " + callbackName);
			// convert response to JSONObject
			Iterator iterator = object.keys();

			JSONObject json = new JSONObject();
			while (iterator.hasNext()) {
				String key = (String)iterator.next();
				json.put(key, object.get(key));
			}
			webView.loadUrl(String.format("javascript:%s(%s);", callbackName, json.toString()));
		} catch (Exception e) {
			Logger.warn(e);
		}
	}

	/**
	 * Shows the login toast, then syncs the user id using the code parameter; LoginCallback
	 * finishes the flow.
	 */
	static void requestAuthToken(KakaoAccountWebView webView, Map params) {
		String code = (String)params.get(Constants.KEY_CODE);
		NotificationHelper.showToast(webView.context.getString(R.string.message_login_succeeded), Toast.LENGTH_SHORT);
		LocoConfigLoader.getInstance().updateUserIdAndSync(code, new LoginCallback(webView));
	}

	static boolean handleUri(KakaoAccountWebView webView, URI uri) {
		// A repeated query name keeps only its last value, since each put replaces the earlier
		// one.
		List<NameValuePair> pairs = URLEncodedUtils.parse(uri, "UTF-8");
		Map<String, String> params = new HashMap<String, String>();
		for (NameValuePair pair : pairs) {
			params.put(pair.getName(), pair.getValue());
		}
		Logger.debug(uri.toString());
		Logger.debug(params.toString());
		String host = uri.getHost();

		boolean ret = false;
		if (webView.listener != null)
			ret = webView.listener.handleRedirect(host, params);
		// A redirect the listener claims skips the built-in hosts below.
		if (ret)
			return true;

		if (Constants.HOST_API_CALL.equals(host)) {
			String url = (String)params.get(Constants.KEY_URL);
			// The request is made only from a page on the auth host with a non-blank url, but the
			// pseudo URL is consumed either way, so the page never loads it.
			if (!StringUtils.isBlank(url) && isAuthHostPage(webView))
				ApiClient.request(new JsCallback(webView, params), url, params);
			return true;
		} else if (Constants.HOST_PAGE_INFO.equals(host)) {
			String msg = (String)params.get(Constants.KEY_MESSAGE);
			if (msg != null && webView.listener != null)
				webView.listener.showMessage(msg);
			String previous = (String)params.get(Constants.KEY_HISTORY);
			// The history is cleared unless the history parameter equals HISTORY_KEEP, so the back
			// key can't return to earlier pages.
			if (previous == null || !Constants.HISTORY_KEEP.equals(previous))
				webView.clearHistory();
			return true;
		} else if (Constants.HOST_CLOSE.equals(host)) {
			if (webView.getContext() instanceof Activity)
				((Activity)webView.getContext()).finish();
			return true;
		}
		// Unknown hosts return false, so the client passes the URL to its parent handling.
		return false;
	}

	public final void setListener(KakaoAccountListener listener) {
		this.listener = listener;
	}

	private static boolean isAuthHostPage(KakaoAccountWebView webView) {
		String current = webView.getUrl();
		// A view with no page loaded yet counts as not on the auth host.
		if (current == null)
			return false;
		return ServerHosts.authHost.equals(Uri.parse(current).getHost());
	}

}
