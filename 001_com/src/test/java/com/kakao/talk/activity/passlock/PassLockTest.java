/*
 * Drives the pass-lock preference into the set screen and types two different codes on its keypad.
 * Typing clicks the digit buttons in order and then idles the main looper, so the screen's delayed
 * reaction is applied before the description is read. The test ends on the mismatch: the screen
 * stays open and the registered-phone setting stays false.
 */
package com.kakao.talk.activity.passlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.AppTestCase;

/**
 * The pass code is typed twice on the keypad and both entries are compared. It stops where
 * a matching code is stored: only its digest is kept, and the digest algorithm is a hidden value.
 */
public class PassLockTest extends AppTestCase {
	/**
	 * Indexed by digit value, so KEYS[3] is the button for 3.
	 */
	private static final int[] KEYS = { R.id.btn_number_0, R.id.btn_number_1, R.id.btn_number_2, R.id.btn_number_3,
			R.id.btn_number_4, R.id.btn_number_5, R.id.btn_number_6, R.id.btn_number_7, R.id.btn_number_8, R.id.btn_number_9 };

	private static void type(Activity screen, String code) {
		for (char digit : code.toCharArray()) {
			// Subtracting '0' turns '7' into 7; the code must hold only the digits 0 to 9.
			screen.findViewById(KEYS[digit - '0']).performClick();
		}
		// Advances 600 ms of main-looper time so work posted after the last key press runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void preferenceOpensTheSetScreenWhichComparesBothEntries() {
		PassLockPreferenceActivity preference = Robolectric.buildActivity(PassLockPreferenceActivity.class).setup().get();
		preference.findViewById(R.id.toggle_row).performClick();
		Intent set = shadowOf(preference).getNextStartedActivity();
		assertEquals(PassLockSetActivity.class.getName(), set.getComponent().getClassName());
		// The extra marks a new code, which makes the set screen ask for it twice.
		assertTrue(set.getBooleanExtra(PassLockSetActivity.EXTRA_NEW_PASSLOCK, false));

		PassLockSetActivity setScreen = Robolectric.buildActivity(PassLockSetActivity.class, set).setup().get();
		TextView description = (TextView) setScreen.findViewById(R.id.description);
		type(setScreen, "1357");
		assertEquals(setScreen.getString(R.string.message_for_reconfirm_pass), description.getText().toString());
		type(setScreen, "2468");
		// 1357 then 2468 differ, so the screen asks again instead of storing anything.
		assertEquals(setScreen.getString(R.string.message_for_incorrect_re_enter_pass), description.getText().toString());
		assertFalse(setScreen.isFinishing());
		assertFalse(AppSettings.getInstance().hasRegisteredPhone());
	}
}
