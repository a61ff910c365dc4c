package com.kakao.talk.activity.kakaoaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Jobs 10 and 16: the account web pages end by redirecting to hosts that the web view hands to its
 * screen with the decoded query (login, complete, abort), or handles itself (pageInfo, close).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KakaoAccountWebViewTest {

	/** Takes the hosts named in handles, as ThirdPartyKakaoAccountActivity takes its own. */
	private static final class Screen implements KakaoAccountListener {
		final String handles;
		String host;
		Map<String, String> params;
		String message;

		Screen(String handles) {
			this.handles = handles;
		}

		public boolean handleRedirect(String host, Map<String, String> params) {
			this.host = host;
			this.params = params;
			return host.equals(handles);
		}

		public void onLoginSucceed2(boolean succeeded) {
		}

		public void showMessage(String msg) {
			this.message = msg;
		}
	}

	private static boolean open(Activity host, Screen screen, String url) {
		KakaoAccountWebView webView = new KakaoAccountWebView(host);
		webView.setListener(screen);
		return Shadows.shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void redirectGoesToTheScreenWithItsDecodedQuery() {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		Screen screen = new Screen("abort");

		assertTrue(open(host, screen, "kakaoauth://abort?error=access_denied&error_description=user%20cancelled"));

		assertEquals("abort", screen.host);
		assertEquals("access_denied", screen.params.get("error"));
		assertEquals("user cancelled", screen.params.get("error_description"));
		assertFalse(host.isFinishing());
	}

	@Test
	public void pageInfoTitlesTheScreenAndCloseFinishesIt() {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		Screen screen = new Screen("login");

		assertTrue(open(host, screen, "kakaoauth://pageInfo?message=Sign%20up&history=historyKeep"));
		assertEquals("Sign up", screen.message);
		assertFalse(host.isFinishing());

		assertTrue(open(host, screen, "kakaoauth://close"));
		assertTrue(host.isFinishing());
	}

	@Test
	public void otherHostsAreNotTaken() {
		Activity host = Robolectric.buildActivity(Activity.class).get();
		Screen screen = new Screen("login");

		assertFalse(open(host, screen, "kakaoauth://unknownHost?a=1"));
		assertNull(screen.message);
		assertFalse(host.isFinishing());
	}
}
