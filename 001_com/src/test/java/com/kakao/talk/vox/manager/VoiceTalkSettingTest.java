/*
 * Opens the voice-talk setting screen, picks a mode and checks that the trial dialog starts and
 * that OK saves the mode as the duration preference.
 */
package com.kakao.talk.vox.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.AppTestCase;

/** A voice-talk mode is tried in the test dialog and kept with OK. */
public class VoiceTalkSettingTest extends AppTestCase {

	@Test
	public void chosenModeIsTriedThenSaved() {
		VoiceTalkSettingActivity screen = Robolectric.buildActivity(VoiceTalkSettingActivity.class).setup().get();
		screen.findViewById(R.id.ten_minute).performClick();
		// The mode button starts the trial dialog for a result instead of saving, and the
		// ten-minute choice travels as mode 3 with request code 0.
		ShadowActivity.IntentForResult trial = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(VoiceTalkSettingDialog.class.getName(), trial.intent.getComponent().getClassName());
		assertEquals(3, trial.intent.getIntExtra("voicetalkMode", -1));
		assertEquals(0, trial.requestCode);

		screen.findViewById(R.id.leftBtn).performClick();
		assertEquals(3, VoxPreferences.getInstance().getDuration());
		assertTrue(screen.isFinishing());
	}
}
