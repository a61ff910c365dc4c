/*
 * Drives the account web screens through their WebViewClient. Each auth-scheme URL is passed to
 * shouldOverrideUrlLoading as if the page had loaded it. The test then checks the requests,
 * JavaScript callbacks and activity results that follow. The entry pushed into the web view's
 * history is the page that issued the redirect, and its host decides whether an api call is sent.
 * Screens are built from the intent ActivityNavigator started, so their request codes and extras
 * are the ones the app uses.
 */
package com.kakao.talk.activity.kakaoaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.HttpSent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The account web pages end in kakaoauth:// redirects that the screens' web view
 * takes (api calls, page info, login, complete, abort, close).
 */
public class AccountWebTest extends AppTestCase {
	private final HttpSent sent = HttpSent.install();

	/**
	 * True means the client handled the URL itself rather than letting the view load it.
	 */
	private static boolean redirect(WebView web, String url) {
		return Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/**
	 * Takes the next for-result start off the caller's queue, so each call sees a newer start.
	 */
	private static ShadowActivity.IntentForResult opened(Activity caller) {
		return Shadows.shadowOf(caller).getNextStartedActivityForResult();
	}

	@Test
	public void loginOnTheSettingsPageSignsInAndReturnsOk() throws Exception {
		Activity more = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityNavigator.openAccountSettingsForResult(more, 7);
		KakaoAccountSettingsActivity settings = Robolectric.buildActivity(KakaoAccountSettingsActivity.class,
				opened(more).intent).setup().get();
		WebView web = settings.webView;
		// The current page must be on the auth host for the api call below to be sent.
		Shadows.shadowOf(web).pushEntryToHistory("https://" + ServerHosts.authHost + "/settings/main");

		String login = "https://" + ServerHosts.authHost + "/login_api";
		// The target URL is percent-encoded into the url parameter. The other query parameters,
		// here code=77, are forwarded as request parameters, and callback names the JavaScript
		// function that receives the reply.
		assertTrue(redirect(web, "kakaoauth://apiCall?url=" + Uri.encode(login) + "&callback=done&code=77"));
		assertEquals(login, HttpSent.url(sent.last()));
		assertEquals("77", HttpSent.param(sent.last(), "code"));

		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		// The reply body is handed to the named callback through a javascript: URL: {"status":0}
		// becomes done({"status":0});.
		assertEquals("javascript:done({\"status\":0});", Shadows.shadowOf(web).getLastLoadedUrl());
		// After the login reply the screen requests account/info. Only the reply to that second
		// request sets RESULT_OK and finishes the screen.
		assertEquals("account/info", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0}"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
		assertNotNull(sent.next("friends/update")); // the sign-in syncs the friends too
	}

	@Test
	public void apiCallFromAPageOffTheAuthHostIsNotSent() {
		Activity more = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityNavigator.openAccountSettingsForResult(more, 7);
		KakaoAccountSettingsActivity settings = Robolectric.buildActivity(KakaoAccountSettingsActivity.class,
				opened(more).intent).setup().get();
		Shadows.shadowOf(settings.webView).pushEntryToHistory("https://elsewhere.example/page");

		// The URL is still handled (true), but nothing is sent, because the current page is off
		// the auth host.
		assertTrue(redirect(settings.webView, "kakaoauth://apiCall?url=" + Uri.encode("https://elsewhere.example/x")));
		// A host the client does not recognise is not handled, and the URL is left to the view.
		assertFalse(redirect(settings.webView, "kakaoauth://unknownHost?a=1"));
		assertEquals(0, sent.size());
		assertTrue(redirect(settings.webView, "kakaoauth://close"));
		assertTrue(settings.isFinishing());
	}

	private static ThirdPartyKakaoAccountActivity ageAuth(Activity game) {
		ActivityNavigator.openAgeAuthentication(game, "app1");
		ShadowActivity.IntentForResult started = opened(game);
		// Age authentication starts for result with request code 101.
		assertEquals(101, started.requestCode);
		return Robolectric.buildActivity(ThirdPartyKakaoAccountActivity.class, started.intent).setup().get();
	}

	@Test
	public void otherServiceLogsInForItsClientAndCompletes() {
		ThirdPartyKakaoAccountActivity auth = ageAuth(Robolectric.buildActivity(Activity.class).setup().get());

		// The login request carries the client id given to openAgeAuthentication, here app1.
		assertTrue(redirect(auth.webView, "kakaoauth://login"));
		assertEquals("app1", HttpSent.param(sent.last(), "clientId"));
		assertTrue(HttpSent.url(sent.last()).contains(ServerHosts.authHost));

		assertTrue(redirect(auth.webView, "kakaoauth://complete"));
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(auth).getResultCode());
		// complete returns RESULT_OK with a complete extra set to true.
		assertTrue(Shadows.shadowOf(auth).getResultIntent().getBooleanExtra("complete", false));
		assertTrue(auth.isFinishing());
	}

	@Test
	public void abortReturnsMinus10WithTheDecodedError() throws Exception {
		ThirdPartyKakaoAccountActivity auth = ageAuth(Robolectric.buildActivity(Activity.class).setup().get());

		// The error description arrives percent-encoded; %20 must come back as a space.
		assertTrue(redirect(auth.webView, "kakaoauth://abort?error=access_denied&error_description=user%20cancelled"));

		// An abort returns result code -10, and the abort extra holds the error as JSON text.
		assertEquals(-10, Shadows.shadowOf(auth).getResultCode());
		JSONObject error = new JSONObject(Shadows.shadowOf(auth).getResultIntent().getStringExtra("abort"));
		assertEquals("user cancelled", error.getString("error_description"));
		assertTrue(auth.isFinishing());
	}
}
