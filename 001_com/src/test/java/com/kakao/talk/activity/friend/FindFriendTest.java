/*
 * Tests of finding a friend by typed ID, by ID link and by shaking, and of adding the user found.
 * Before each test, the user is signed in as 1 and HttpSent is installed, so every request is
 * recorded rather than sent. Each step asserts the path and parameters of the last recorded
 * request. HttpSent.reply then feeds back a JSON response, which makes the screen start its result
 * screen; the test opens that screen with the recorded intent. The shake tests first set up a
 * network location provider and an accelerometer, push a hard reading to every sensor listener,
 * and then simulate a location fix.
 */
package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.SignedIn;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

/** Finding a friend by ID and by shaking, and adding the one found. */
public class FindFriendTest extends AppTestCase {
	/**
	 * Replaced before each test, so sent.size() counts only that test's requests.
	 */
	private HttpSent sent;

	@Before
	public void signIn() {
		SignedIn.as(1);
		sent = HttpSent.install();
	}

	@Test
	public void typedIdIsSearchedAndTheFoundUserCanBeAdded() throws Exception {
		FindFriendsActivity find = open(FindFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), FindFriendsActivity.class));
		((EditTextWithClearButtonWidget) find.findViewById(R.id.id_edit_layout)).getEditText().setText("kimid");
		find.findViewById(R.id.ok).performClick();
		// HttpSent.path and param read the recorded request; params are compared as strings.
		assertEquals("friends/search", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("kimid"));

		// The reply goes to the request just made, and the found user's JSON becomes the result
		// screen's extra.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"foundUser\":{\"userId\":42,\"id\":42,\"type\":-4,\"nickName\":\"Kim\",\"name\":\"Kim\"}}"));
		Intent found = Shadows.shadowOf(find).getNextStartedActivityForResult().intent;
		// The extra is a JSON string, so userId is parsed back out to check it matches the reply.
		assertEquals(42, new JSONObject(found.getStringExtra(FindFriendsResultActivity.EXTRA_FRIEND_INFO)).getLong("userId"));

		FindFriendsResultActivity result = open(FindFriendsResultActivity.class, found);
		assertEquals("Kim", ((TextView) result.findViewById(R.id.friend_name)).getText().toString());
		assertFalse(result.findViewById(R.id.chat_btn_layout).isShown()); // not a friend yet: no chat
		result.findViewById(R.id.invite_btn_layout).performClick();
		// The click's work is posted, so the looper runs it before the last request is read.
		ShadowLooper.idleMainLooper();
		assertEquals("friends/add", HttpSent.path(sent.last()));
		// The ID goes out as the string "42", not as a number.
		assertEquals("42", HttpSent.param(sent.last(), "friendId"));
	}

	@Test
	public void idLinkSearchesAtOnce() {
		// The link alone starts the search as the screen opens, with no typing or click.
		Intent link = FindFriendsActivity.createIntentFromUri(RuntimeEnvironment.getApplication(), Uri.parse("kakaotalk://friend/id/kimid"));
		open(FindFriendsActivity.class, link);
		assertEquals("friends/search", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("kimid"));
	}

	/**
	 * These are set by shakeReady and stay null in tests that do not call it.
	 */
	private LocationManager location;
	private SensorManager sensors;
	private Sensor accelerometer;

	/** The phone has a network location provider and an accelerometer for the shake screen. */
	private void shakeReady() {
		Context app = RuntimeEnvironment.getApplication();
		location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// The shake screen is given an enabled network provider to take its fix from.
		Shadows.shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registering the sensor lets the screen find an accelerometer through the SensorManager.
		Shadows.shadowOf(sensors).addSensor(accelerometer);
	}

	@Test
	public void shakeSendsWhereThePhoneIsAndTheMatchCanBeAdded() {
		shakeReady();
		// The window is given focus, as a visible screen would have, before the shake is sent.
		FindFriendByShakeActivity shake = Robolectric.buildActivity(FindFriendByShakeActivity.class).setup()
				.windowFocusChanged(true).get();

		// The magnitude is sqrt(20² + 20² + 10²) = 30 m/s², about three times gravity, so it reads
		// as a hard shake.
		float[] hard = {20f, 20f, 10f};
		// Every registered listener gets the event, so the test does not depend on which listener
		// the screen registered.
		for (SensorEventListener listener : Shadows.shadowOf(sensors).getListeners()) {
			listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(hard).build());
		}
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		// The fix reaches the listeners on the network provider, and the idle after it runs the
		// work it posts.
		Shadows.shadowOf(location).simulateLocation(here);
		ShadowLooper.idleMainLooper();

		assertEquals("friends/shake", HttpSent.path(sent.last()));
		// Coordinates are sent as their Double.toString form, so 127.0 keeps its ".0".
		assertEquals("37.5", HttpSent.param(sent.last(), "latitude"));
		assertEquals("127.0", HttpSent.param(sent.last(), "longitude"));

		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"shakeId\":\"s1\"}"));
		// The matching request only appears after the clock moves 15 s, so it is sent on a delay
		// after the shake reply.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertEquals("friends/shake/matching", HttpSent.path(sent.last()));
		assertEquals("s1", HttpSent.param(sent.last(), "shakeId"));
		// matchedUsers lists the ID 7 and friends carries that user's details, including the
		// profile URL checked on add.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"matchedUsers\":[7],\"friends\":[{\"userId\":7,\"id\":7,\"type\":-4,\"name\":\"Ann\",\"profileUrl\":\"u7\"}]}"));
		Intent result = Shadows.shadowOf(shake).getNextStartedActivityForResult().intent;
		FindFriendByShakeResultActivity found = open(FindFriendByShakeResultActivity.class, result);
		ListView rows = (ListView) found.findViewById(R.id.list_view);
		// The row is built straight from the adapter at the first position after the list's header
		// views.
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		row.findViewById(R.id.section_add_button).performClick(); // the add button, as the row finds it
		assertEquals("friends/shake/add", HttpSent.path(sent.last()));
		// The add request carries the shake reply's shakeId "s1" as searchId.
		assertEquals("s1", HttpSent.param(sent.last(), "searchId"));
		assertEquals("7", HttpSent.param(sent.last(), "friendId"));
		assertEquals("u7", HttpSent.param(sent.last(), "profileUrl"));
	}

	@Test
	public void backWhileWaitingForAFixCancelsTheShake() {
		shakeReady();
		Robolectric.buildActivity(FindFriendByShakeActivity.class).setup().windowFocusChanged(true);
		for (SensorEventListener listener : Shadows.shadowOf(sensors).getListeners()) {
			listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {20f, 20f, 10f}).build());
		}
		ShadowLooper.idleMainLooper();
		// The dialog shown while the screen waits for a fix.
		Dialog waiting = ShadowDialog.getLatestDialog();
		// Both the down and the up events are sent, since a dialog handles back when the key is
		// released after being pressed.
		waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waiting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The count is taken after the cancel, so any request sent for the later fix would raise
		// it.
		int before = sent.size();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(37.5);
		here.setLongitude(127.0);
		Shadows.shadowOf(location).simulateLocation(here);
		ShadowLooper.idleMainLooper();
		assertEquals(before, sent.size());
	}
}
