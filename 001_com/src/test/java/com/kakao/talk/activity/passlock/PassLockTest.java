package com.kakao.talk.activity.passlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.kakao.talk.receiver.NewProcessTestCase;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;

/** Job 87: a pass code is set twice on the keypad, then the lock screen asks for it. */
public class PassLockTest extends NewProcessTestCase {
	private static final int[] KEYS = { R.id.btn_number_0, R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3,
			R.id.btn_number_4, R.id.btn_number_5, R.id.btn_number_6, R.id.btn_number_7, R.id.btn_number_8, R.id.btn_number_9 };

	private static void type(Activity screen, String code) {
		for (char digit : code.toCharArray()) {
			screen.findViewById(KEYS[digit - '0']).performClick();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void codeSetTwiceLocksAndUnlocksTheApp() {
		PassLockPreferenceActivity preference = Robolectric.buildActivity(PassLockPreferenceActivity.class).setup().get();
		preference.findViewById(R.id.toggle_row).performClick();
		Intent set = shadowOf(preference).getNextStartedActivity();
		assertEquals(PassLockSetActivity.class.getName(), set.getComponent().getClassName());

		PassLockSetActivity setScreen = Robolectric.buildActivity(PassLockSetActivity.class, set).setup().get();
		type(setScreen, "1357");
		type(setScreen, "1357");
		assertTrue(setScreen.isFinishing());
		assertTrue(AppSettings.getInstance().hasRegisteredPhone());

		GlobalApplication.getInstance().setLocked(true);
		assertTrue(PassLockActivity.launchIfLocked(preference));
		PassLockActivity lock = Robolectric.buildActivity(PassLockActivity.class, shadowOf(preference).getNextStartedActivity()).setup().get();
		type(lock, "1358");
		assertFalse(lock.isFinishing());
		type(lock, "1357");
		assertTrue(lock.isFinishing());
		assertFalse(GlobalApplication.getInstance().isLocked());
	}

	@Test
	public void differentConfirmationSetsNothing() {
		PassLockSetActivity setScreen = Robolectric.buildActivity(PassLockSetActivity.class,
				new Intent().putExtra(PassLockSetActivity.EXTRA_NEW_PASSLOCK, true)).setup().get();
		type(setScreen, "1357");
		type(setScreen, "2468");
		assertFalse(setScreen.isFinishing());
		assertFalse(AppSettings.getInstance().hasRegisteredPhone());
	}
}
