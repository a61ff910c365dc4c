package com.kakao.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.kakao.talk.AppTestCase;
import com.kakao.talk.activity.authenticator.AuthenticatorActivity;
import com.kakao.talk.appmanager.RegistrationStep;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs 1, 2 and 6: the saved registration step, and an entry screen with setup unfinished handing
 * over to registration.
 */
public class LaunchFlowTest extends AppTestCase {

	@Test
	public void unfinishedSetupOpensRegistrationForResult12() {
		Activity splash = Robolectric.buildActivity(Activity.class).get();

		ActivityNavigator.startAuthenticator(splash, 12);

		ShadowActivity.IntentForResult started = Shadows.shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(12, started.requestCode);
		assertEquals(AuthenticatorActivity.class.getName(), started.intent.getComponent().getClassName());
		// The manifest declares the screen, so the system can start it.
		assertNotNull(splash.getPackageManager().resolveActivity(started.intent, 0));
	}

	@Test
	public void savedStepIsReadBackAndAnyOtherNameStartsOver() {
		for (RegistrationStep step : RegistrationStep.values()) {
			assertEquals(step, RegistrationStep.fromName(step.toString()));
		}
		assertEquals(RegistrationStep.NothingDone, RegistrationStep.fromName(null));
		assertEquals(RegistrationStep.NothingDone, RegistrationStep.fromName("alldone"));
	}
}
