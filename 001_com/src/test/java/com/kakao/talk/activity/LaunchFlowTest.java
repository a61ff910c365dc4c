/*
 * Checks the app's entry paths under Robolectric: what the splash does for unfinished
 * registration, how the authentication-number screen reads a link and offers contact sync, how a
 * maintenance answer is repeated, which screens the manifest gives outside links, and how a saved
 * step name is read back. AppSettings is set before each screen is built, and HttpSent.install
 * comes before the screen whose requests the test then reads through sent.last().
 */
package com.kakao.talk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.authenticator.AuthenticatorActivity;
import com.kakao.talk.activity.setting.GameCenterActivity;
import com.kakao.talk.activity.setting.MyWalletActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FeatureFlag;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.url.HttpSent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher's splash screen, and the number of an authentication link. The app's own initialisation stops at the hidden signature
 * check, so the test posts the notice it posts once initialised.
 */
public class LaunchFlowTest extends AppTestCase {

	@Test
	public void unfinishedSetupOpensRegistrationAndItsCancelEndsTheSplash() {
		// The step must be saved before the splash is built, so that the splash finds registration
		// unfinished.
		AppSettings.getInstance().setRegistrationStep(RegistrationStep.PhoneNumberDone);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, SplashActivity.createLauncherIntent()).setup().get();
		ShadowLooper.idleMainLooper();
		// The app's own initialisation does not reach this notice here, so the test posts it; the
		// second idle lets the splash act on it.
		NotificationCenter.getInstance().notifyWithoutData(GlobalApplication.initializedMessage);
		ShadowLooper.idleMainLooper();

		ShadowActivity.IntentForResult started = Shadows.shadowOf(splash).getNextStartedActivityForResult();
		// 12 is the same request code that RegistrationTest passes to
		// ActivityNavigator.startAuthenticator.
		assertEquals(12, started.requestCode);
		assertEquals(AuthenticatorActivity.class.getName(), started.intent.getComponent().getClassName());
		// The intent must resolve through the manifest, so an authenticator that is not declared
		// fails here.
		assertNotNull(splash.getPackageManager().resolveActivity(started.intent, 0));

		// A cancelled registration must finish the splash rather than leave it showing.
		Shadows.shadowOf(splash).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertTrue(splash.isFinishing());
	}

	/** The number of an authentication link in a chat, as ChatLinkItem opens it. */
	@Test
	public void authLinkShowsItsPasscodeOrOffersContactSyncFirst() {
		String link = "https://auth.example/find?passcode=4821";
		// With feature params 0 the sync flag is off, so the screen shows the number at once; 4821
		// is the passcode from the link's query.
		AppSettings.getInstance().setFeatureParam(0);
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		FindAuthenticationNumberActivity shown = Robolectric.buildActivity(FindAuthenticationNumberActivity.class,
				FindAuthenticationNumberActivity.createIntent(chat, link)).setup().get();
		assertEquals("4821", ((TextView) shown.findViewById(R.id.authentication_number)).getText().toString());

		// Setting only the sync mask makes the screen offer sync first, and HttpSent is installed
		// before this screen so its requests are recorded.
		AppSettings.getInstance().setFeatureParam(FeatureFlag.SYNC_CONTACT_TO_PC_MASK.mask);
		HttpSent sent = HttpSent.install();
		FindAuthenticationNumberActivity offer = Robolectric.buildActivity(FindAuthenticationNumberActivity.class,
				FindAuthenticationNumberActivity.createIntent(chat, link)).setup().get();
		assertEquals(View.VISIBLE, offer.findViewById(R.id.sync_layout).getVisibility());
		// Turning sync on sends account/find_auth; resend then shows the passcode layout with the
		// same number from the link.
		offer.findViewById(R.id.btn_on).performClick();
		assertEquals("account/find_auth", HttpSent.path(sent.last()));
		offer.findViewById(R.id.btn_resend).performClick();
		assertEquals(View.VISIBLE, offer.findViewById(R.id.passcode_layout).getVisibility());
		assertEquals("4821", ((TextView) offer.findViewById(R.id.authentication_number)).getText().toString());
	}

	/** A request made within a minute of a maintenance answer gets the server's notice again, and is not sent. */
	@Test
	public void requestDuringMaintenanceIsAnsweredWithTheNotice() throws Exception {
		AppSettings.getInstance().setFeatureParam(FeatureFlag.SYNC_CONTACT_TO_PC_MASK.mask);
		HttpSent sent = HttpSent.install();
		Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
		FindAuthenticationNumberActivity offer = Robolectric.buildActivity(FindAuthenticationNumberActivity.class,
				FindAuthenticationNumberActivity.createIntent(chat, "https://auth.example/find?passcode=4821")).setup().get();
		// clearMaintenance runs in finally so the maintenance state this test leaves cannot answer
		// later tests' requests, even when an assertion fails.
		try {
			offer.findViewById(R.id.btn_on).performClick();
			// This reply is the maintenance answer of the doc comment; its message is the notice
			// that must come back.
			HttpSent.reply(sent.last(), new JSONObject().put("status", -9797).put("message", "Back at six"));
			AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
			first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

			// The second click comes within the minute; running the recorded request and idling
			// lets it reach its handler, which must open a new dialog with the same message.
			offer.findViewById(R.id.btn_on).performClick();
			sent.last().run();
			ShadowLooper.idleMainLooper();
			AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
			assertNotSame(first, again);
			assertEquals("Back at six", Shadows.shadowOf(again).getMessage().toString());
		} finally {
			ApiResponseHandler.clearMaintenance();
		}
	}

	/** Links another app sends open the one screen whose code handles them; the splash takes the hosts IntentParser handles. */
	@Test
	public void linksOpenOnlyTheScreenThatHandlesThem() {
		// Each link must resolve to exactly one screen: game-center and wallet links go to their
		// own screens, gift and friend hosts to the splash.
		assertEquals(Arrays.asList(GameCenterActivity.class.getName()), screensFor(Intent.ACTION_VIEW, "kakaotalk://gamecenter/games/3"));
		assertEquals(Arrays.asList(MyWalletActivity.class.getName()), screensFor(Intent.ACTION_VIEW, "messenger://choco/charge"));
		assertEquals(Arrays.asList(SplashActivity.class.getName()), screensFor(Intent.ACTION_VIEW, "kakaotalk://gift/home"));
		assertEquals(Arrays.asList(SplashActivity.class.getName()), screensFor(Intent.ACTION_VIEW, "kakaotalk://friend/3"));
		// No screen claims SENDTO with a geo link, so the list is empty.
		assertEquals(Arrays.asList(), screensFor(Intent.ACTION_SENDTO, "geo:0,0?q=hall"));
	}

	private static List<String> screensFor(String action, String link) {
		List<String> names = new ArrayList<String>();
		// BROWSABLE is added as a browser adds it; a filter without that category does not match,
		// so the result is what a link from another app can reach.
		Intent intent = new Intent(action, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
		for (ResolveInfo info : GlobalApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0)) {
			names.add(info.activityInfo.name);
		}
		return names;
	}

	@Test
	public void savedStepIsReadBackAndAnyOtherNameStartsOver() {
		// Each step's toString must read back to the same step, so any saved step restores
		// exactly.
		for (RegistrationStep step : RegistrationStep.values()) {
			assertEquals(step, RegistrationStep.fromName(step.toString()));
		}
		// null and any unknown name, such as alldone, fall back to NothingDone, so registration
		// begins again.
		assertEquals(RegistrationStep.NothingDone, RegistrationStep.fromName(null));
		assertEquals(RegistrationStep.NothingDone, RegistrationStep.fromName("alldone"));
	}
}
