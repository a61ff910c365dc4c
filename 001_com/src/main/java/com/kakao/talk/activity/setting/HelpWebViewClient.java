/*
 * A web view client for the help screen that uses UrlFactory's host prefix as its base host and
 * intercepts every link under the app scheme's help host.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.webkit.WebView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.config.Constants;
import com.kakao.talk.widget.CommonWebViewClient;

final class HelpWebViewClient extends CommonWebViewClient {
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		this.activity = activity;
	}

	/**
	 * Example: buildUrl("") gives "<APP_SCHEME>://<HELP_HOST>/", the prefix shared by all
	 * intercepted links.
	 */
	private static String buildUrl(String path) {
		return String.format(
				"%s://%s/%s",
				Constants.APP_SCHEME, Constants.HELP_HOST, path
				);
	}

	@Override
	protected final String getBaseUrlHost() {
		return UrlFactory.getHostPrefix();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("shouldOverrideUrlLoading %s", url);

		// App-scheme links are consumed here; only the close path finishes the screen
		if (url.startsWith(buildUrl(""))) {
			if (url.startsWith(buildUrl(Constants.CLOSE_PATH))) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
			// Other help-host links are swallowed without any action.
			return true;
		} else {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
