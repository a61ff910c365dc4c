/*
 * Drives the plus-friend screens under Robolectric and checks what they start or send. Each test
 * builds an activity from an intent. It then either calls the JavaScript interface object that the
 * activity's WebView registered, as page script would, or asserts on the HTTP request that
 * HttpSent captured. The @Before method signs in as user 100 and installs a fresh HttpSent
 * recorder, so each test reads only the requests made after it starts. After calling a script
 * interface, the test idles the main looper before asserting on started activities or later
 * requests.
 */
package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import com.kakao.talk.R;
import com.kakao.talk.activity.friend.miniprofile.MiniProfileActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.plusfriend.IntentHandler;
import com.kakao.talk.plusfriend.IntentParser;
import com.kakao.talk.plusfriend.PlusViralIntentHandler;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.url.IntentRouter;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;

/** The plus-friend list page opens a profile; a plus home adds the friend; a viral message is sent on. */
public class PlusFriendPagesTest extends AppTestCase {
	/**
	 * Recorder of outgoing HTTP requests, replaced before each test; the tests read its latest
	 * entry with last().
	 */
	private HttpSent requested;

	@Before
	public void signedIn() {
		// Sign-in comes before any screen is built, so every screen in these tests runs as user
		// 100.
		SignedIn.as(100L);
		requested = HttpSent.install();
	}

	@Test
	public void listPageOpensTheChosenFriendsProfile() throws Exception {
		PlusFriendListWebActivity list = Robolectric.buildActivity(PlusFriendListWebActivity.class,
				IntentFactory.createPlusFriendListIntent(GlobalApplication.getInstance())).setup().get();
		WebView page = (WebView) list.findViewById(R.id.web_view);
		// The list screen's WebView must have loaded exactly UrlFactory.getFeedbackUrl(null), not
		// a separate list address.
		assertEquals(UrlFactory.getFeedbackUrl(null), shadowOf(page).getLastLoadedUrl());
		// The object registered under JS_INTERFACE_PLUS is what page script would call; the test
		// casts it and calls showMiniProfile itself with a JSON friend (id 42, nickname Cafe) and
		// a callback name.
		Object script = shadowOf(page).getJavascriptInterface(Constants.JS_INTERFACE_PLUS);
		((PlusFriendsScriptInterface) script).showMiniProfile(
				new JSONObject().put("id", 42).put("nickName", "Cafe").toString(), "done");
		// Runs the work queued on the main thread, so the profile start is recorded before the
		// assertion.
		ShadowLooper.idleMainLooper();
		assertEquals(MiniProfileActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void plusHomeLinkOpensThePageAndItsAddButtonAddsTheFriend() throws Exception {
		// A VIEW link to the plus home of id "cafe"; the first request must go to
		// UrlFactory.getEncodedUrl("cafe").
		PlusPageWebActivity home = Robolectric.buildActivity(PlusPageWebActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("kakaotalk://plusfriend/home/id/cafe"))).setup().get();
		assertEquals(UrlFactory.getEncodedUrl("cafe"), HttpSent.url(requested.last()));
		Object script = shadowOf((WebView) home.findViewById(R.id.web_view)).getJavascriptInterface(Constants.JS_INTERFACE_STATUS_HANDLER);
		((StatusHandlerScriptInterface) script).process(42L, 0);
		ShadowLooper.idleMainLooper();
		// HttpSent.methodAndPath joins the method and path, so this checks a POST to friends/add.
		assertEquals("Post friends/add", HttpSent.methodAndPath(requested.last()));
		assertEquals("42", HttpSent.param(requested.last(), "friendId"));
	}

	@Test
	public void plusHostLinkWithoutPathOpensThePlusTalkPage() throws Exception {
		// The intent that IntentRouter makes from a plus-host URL with no path is given to
		// PlusPageWebActivity, which must then request TALK_DIR followed by a trailing slash.
		Intent link = IntentRouter.resolve(GlobalApplication.getInstance(), Uri.parse("http://" + ServerHosts.plusHost), 0);
		Robolectric.buildActivity(PlusPageWebActivity.class, link).setup();
		assertEquals(UrlFactory.buildPathUrl(Constants.TALK_DIR + "/"), HttpSent.url(requested.last()));
	}

	@Test
	public void viralMessageIsSentOnToThePickedRoom() throws Exception {
		// IntentParser reads the intent nested under the send-intent extra; plus id 42 on it must
		// yield a PlusViralIntentHandler, which then sends chat 555 to the one picked room, 7.
		IntentHandler handler = IntentParser.parse(new Intent().putExtra("ConnectManager.ACTION_SEND_INTENT",
				new Intent().putExtra("ConnectionPlusViralMessage.EXTRA_PLUS_ID", 42L)));
		((PlusViralIntentHandler) handler).send(null, 555L, new long[] { 7L });
		// The resend request carries the plus id 42 as roomId and the chat id 555 as chatId; the
		// picked room 7 is not checked.
		assertEquals("Post chat/resend", HttpSent.methodAndPath(requested.last()));
		assertEquals("42", HttpSent.param(requested.last(), "roomId"));
		assertEquals("555", HttpSent.param(requested.last(), "chatId"));
	}
}
