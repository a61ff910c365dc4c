package com.kakao.talk.activity.media;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.url.HttpSent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** A chat video is fetched from its address to play. */
public class MediaViewTest extends AppTestCase {
	private Activity caller;
	private HttpSent http;

	@Before
	public void setUp() throws Exception {
		http = HttpSent.install();
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void videoIsDownloadedToPlay() throws Exception {
		ActivityNavigator.openVideo(caller, "http://localhost/v.mp4", "555", null);
		Intent open = shadowOf(caller).getNextStartedActivity();
		Robolectric.buildActivity(VideoViewActivity.class, open).setup();
		assertEquals("http://localhost/v.mp4", HttpSent.url(http.next("v.mp4")));
	}
}
