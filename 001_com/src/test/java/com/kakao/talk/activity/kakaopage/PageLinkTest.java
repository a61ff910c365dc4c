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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.util.IntentFactory;

/**
 * The content store opens the page it is given and keeps its own pages in the view;
 * pageapp:// links open the reader app, or its store page when it is missing; other links open outside;
 * the page asks whether an app is installed and closes the screen through its app:// links.
 */
public class PageLinkTest extends AppTestCase {

	@Test
	public void pageLinkOpensTheStoreAndItsLinksGoWhereTheyBelong() {
		Intent intent = IntentFactory.createKakaoPageIntent(GlobalApplication.getInstance()).setData(Uri.parse("chatapp://page/series/4"));
		KakaoPageActivity page = Robolectric.buildActivity(KakaoPageActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.web_view);
		assertEquals(KakaoPageActivity.homeUrl + "/series/4", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();

		// false leaves pages under homeUrl to the view, and no activity is started for them.
		assertFalse(client.shouldOverrideUrlLoading(web, KakaoPageActivity.homeUrl + "/home"));
		assertNull(shadowOf(page).getNextStartedActivity());
		// Any other http link is handled by starting an activity for its URL.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/a"));
		assertEquals("https://elsewhere.example/a", shadowOf(page).getNextStartedActivity().getDataString());

		assertTrue(client.shouldOverrideUrlLoading(web, "pageapp://viewer?id=1"));
		Intent missing = shadowOf(page).getNextStartedActivity();
		assertTrue(missing.getDataString(), missing.getDataString().contains("com.kakao.page"));
		ResolveInfo reader = new ResolveInfo();
		reader.activityInfo = new ActivityInfo();
		reader.activityInfo.packageName = "com.kakao.page";
		reader.activityInfo.name = "Reader";
		// Registers an activity for exactly this view intent, so the link now resolves and is
		// opened as it is.
		shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pageapp://viewer?id=1")), reader);
		assertTrue(client.shouldOverrideUrlLoading(web, "pageapp://viewer?id=1"));
		assertEquals("pageapp://viewer?id=1", shadowOf(page).getNextStartedActivity().getDataString());

		shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("pageapp://")), reader);
		assertTrue(client.shouldOverrideUrlLoading(web, "app://app/checkAvailable?scheme=pageapp&callback=cbP"));
		// The answer comes back as a call to the callback named in the link.
		assertEquals("javascript:cbP(true)", shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "app://app/close"));
		assertTrue(page.isFinishing());
	}
}
