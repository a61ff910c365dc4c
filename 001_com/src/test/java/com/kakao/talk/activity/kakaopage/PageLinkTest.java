package com.kakao.talk.activity.kakaopage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.kakao.talk.config.ServerHosts;

/**
 * Job 121: the content store keeps its own pages in the view; pageapp:// links open the reader app,
 * or its store page when it is missing; other links open outside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageLinkTest {

	@Test
	public void readerLinkOpensTheAppOrItsStorePage() {
		KakaoPageActivity page = Robolectric.buildActivity(KakaoPageActivity.class).get();
		KakaoPageWebViewClient client = new KakaoPageWebViewClient(page);

		assertTrue(client.shouldOverrideUrlLoading((android.webkit.WebView) null, "pageapp://viewer?id=1"));
		Intent missing = shadowOf(page).getNextStartedActivity();
		assertTrue(missing.getDataString(), missing.getDataString().contains("com.kakao.page"));

		ResolveInfo reader = new ResolveInfo();
		reader.activityInfo = new ActivityInfo();
		reader.activityInfo.packageName = "com.kakao.page";
		reader.activityInfo.name = "Reader";
		shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pageapp://viewer?id=1")), reader);
		assertTrue(client.shouldOverrideUrlLoading((android.webkit.WebView) null, "pageapp://viewer?id=1"));
		assertEquals("pageapp://viewer?id=1", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void storePagesStayInTheViewAndOtherLinksOpenOutside() {
		KakaoPageActivity page = Robolectric.buildActivity(KakaoPageActivity.class).get();
		KakaoPageWebViewClient client = new KakaoPageWebViewClient(page);
		assertFalse(client.shouldOverrideUrlLoading(page, "http://" + ServerHosts.pageHost + "/home"));
		assertNull(shadowOf(page).getNextStartedActivity());

		assertTrue(client.shouldOverrideUrlLoading(page, "https://elsewhere.example/a"));
		Intent outside = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://elsewhere.example/a", outside.getDataString());
	}
}
