package com.kakao.talk.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.activity.kakaostyle.KakaoStyleActivity;
import com.kakao.talk.activity.setting.AppCenterActivity;
import com.kakao.talk.activity.setting.GameCenterActivity;
import com.kakao.talk.activity.shop.PostedPage;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.event.lottery.LotteryCampaignWebViewActivity;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.util.IntentFactory;

/** Game and app centre, style store, events and lotteries load the pages they are opened with; the event page's own links. */
public class WebScreensTest extends AppTestCase {

	/**
	 * The looper is idled first so that loadUrl calls posted during setup have run before the URL
	 * is read.
	 */
	static String loaded(Activity screen) {
		ShadowLooper.idleMainLooper();
		return shadowOf(find(screen.getWindow().getDecorView())).getLastLoadedUrl();
	}

	/**
	 * Depth-first, pre-order search. It returns the first WebView in child order, or null when the
	 * subtree has none.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		// The instanceof test in the condition ends the loop at once for a leaf view, before any
		// cast is made.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	@Config(shadows = PostedPage.class)
	public void gameCentreLinkAndSharedAppOpenTheirPages() {
		// User 100 is the account expected in the posted body further down.
		SignedIn.as(100L);
		GlobalApplication app = GlobalApplication.getInstance();
		// The deep link's path "/games/7" is expected on the game-centre host, over https.
		assertEquals("https://" + ServerHosts.gcenterHost + "/games/7", loaded(Robolectric.buildActivity(GameCenterActivity.class,
				IntentFactory.createGameCenterIntent(app, Uri.parse("kakaotalk://gamecenter/games/7"))).setup().get()));
		String appPage = "https://" + ServerHosts.appcenterHost + "/app/42";
		Robolectric.buildActivity(AppCenterActivity.class, IntentFactory.createAppCenterIntent(app, appPage, 555L)).setup();
		assertEquals(appPage, PostedPage.url);
		// The body is passed as the failure message, so a failed check prints what was posted.
		assertTrue(PostedPage.body, PostedPage.body.contains("accountId=100"));
		// Only the app centre's own pages are opened here.
		assertTrue(Robolectric.buildActivity(AppCenterActivity.class, IntentFactory.createAppCenterIntent(app,
				"https://elsewhere.example/app/42", 555L)).setup().get().isFinishing());
	}

	@Test
	public void styleAndEventLinksOpenTheirPages() {
		assertEquals(KakaoStyleActivity.homeUrl + "/look/3", loaded(Robolectric.buildActivity(KakaoStyleActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("chatapp://style/look/3"))).setup().get()));
		EventActivity event = Robolectric.buildActivity(EventActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("http://event.example/e/1"))).setup().get();
		assertEquals("http://event.example/e/1", loaded(event));
		// the page's own app:// links: is an app installed, and close
		WebView web = find(event.getWindow().getDecorView());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://app/checkAvailable?scheme=otherapp&callback=cbE"));
		assertEquals("javascript:cbE(false)", shadowOf(web).getLastLoadedUrl());
		// The close link finishes the event screen.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://app/close"));
		assertTrue(event.isFinishing());
	}

	/** The lottery stops here: sign-in is complete only with the login token, behind the hidden cipher. */
	@Test
	public void lotteryWithoutSignInGoesToTheStart() {
		// No SignedIn.as call is made here, unlike the other tests.
		LotteryCampaignWebViewActivity lottery = Robolectric.buildActivity(LotteryCampaignWebViewActivity.class,
				new Intent().putExtra(LotteryCampaignWebViewActivity.EXTRA_URL, "http://event.example/lottery")).setup().get();
		assertEquals(SplashActivity.class.getName(), shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
		assertTrue(lottery.isFinishing());
	}
}
