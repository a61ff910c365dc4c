/*
 * Switches a URL to https when its lowercased text contains the configured token, and logs the
 * result. The config is read once at class load, so the application instance must exist before
 * first use.
 */
package com.kakao.skeleton.http;

import org.apache.commons.lang3.StringUtils;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.http2.HostCallback;
import com.kakao.skeleton.log.Logger;

public final class HttpsUrlRewriter {
	private static HostCallback appConfig = BaseGlobalApplication
			.getInstance().getConfig();

	private HttpsUrlRewriter() {
	}

	public static String upgradeToHttps(String url) {
		if (!StringUtils.isBlank(url) && url.toLowerCase().contains(appConfig.getToken()))
			url = url.replaceFirst("(?i)http://", "https://");
		Logger.log(url);
		return url;
	}
}
