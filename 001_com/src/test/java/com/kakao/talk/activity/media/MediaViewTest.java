/*
 * Checks that opening a chat video starts VideoViewActivity, which requests the video's address,
 * and that saving puts the cached bytes in a plain file when the media store returns no entry.
 * Each test installs a fresh HttpSent recorder and a started caller activity. The save test fills
 * the cache file first, then drives the captured download task by hand so the screen sees a
 * finished download before the save control is tapped.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Environment;
import android.widget.FrameLayout;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.util.AppQueues;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.Touch;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A chat video is fetched from its address to play, and saved to the phone. */
public class MediaViewTest extends AppTestCase {
	private Activity caller;
	/**
	 * Records the HTTP tasks the app sends, so tests can take them by URL fragment and reply to
	 * them.
	 */
	private HttpSent http;

	@Before
	public void setUp() throws Exception {
		http = HttpSent.install();
		// A real started activity is needed because openVideo launches through it, and the
		// launched intent is read back from its shadow.
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void videoIsDownloadedToPlay() throws Exception {
		ActivityNavigator.openVideo(caller, "http://localhost/v.mp4", "555", null);
		Intent open = shadowOf(caller).getNextStartedActivity();
		Robolectric.buildActivity(VideoViewActivity.class, open).setup();
		// The activity must be set up from the captured intent before the request exists, so
		// next("v.mp4") only finds it after the line above.
		assertEquals("http://localhost/v.mp4", HttpSent.url(http.next("v.mp4")));
	}

	/** A media store that makes no entry for a new video. */
	public static class StoreWithoutEntries extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		/**
		 * Returning null means no content Uri comes back for the inserted video.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
	}

	@Test
	public void savedVideoGoesToAPlainFileWhenTheStoreMakesNoEntry() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registered under the "media" authority so the video save's insert reaches this empty
		// store.
		Robolectric.buildContentProvider(StoreWithoutEntries.class).create("media");
		ActivityNavigator.openVideo(caller, "http://localhost/v.mp4", "555", null);
		VideoViewActivity video = Robolectric.buildActivity(VideoViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
		// Writes exactly 100 bytes, which the final length check expects in the saved copy.
		Files.write(FileCache.getCacheFile("http://localhost/v.mp4", "555").toPath(), new byte[100]); // as the download writes it
		HttpTask download = http.next("v.mp4");
		// Reads the task's private "handler" field by reflection so messages can be posted to it
		// directly.
		Handler loader = ReflectionHelpers.getField(download, "handler");
		loader.sendMessage(Message.obtain(loader, 0)); // the download starts
		HttpSent.reply(download, new JSONObject());
		// Runs main-looper work posted up to 600 ms ahead, letting the reply's effects reach the
		// screen.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		// The content frame's first child is the activity's root layout; its child at index 1 is
		// what gets tapped.
		FrameLayout screen = (FrameLayout) ((FrameLayout) video.findViewById(android.R.id.content)).getChildAt(0);
		Touch.tap(video, screen.getChildAt(1)); // save
		String saved = video.getString(R.string.video_save_on_success);
		// Blocks until the latest toast shows the success text, so the assertion below reads the
		// final toast.
		AppQueues.await(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(saved, ShadowToast.getTextOfLatestToast());
		// The copy lands in the "video" folder under external storage, which counts as mounted
		// from the start of the test.
		File[] files = new File(Environment.getExternalStorageDirectory(), "video").listFiles();
		assertEquals(100L, files[0].length());
	}
}
