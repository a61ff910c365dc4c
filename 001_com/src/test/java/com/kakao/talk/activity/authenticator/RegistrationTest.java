/*
 * Drives the registration screens step by step under Robolectric: the phone step with its country
 * picker, the code step filled from an incoming SMS, the terms and name steps, and the two
 * voice-call paths. open saves the starting step in AppSettings, builds the authenticator from the
 * intent ActivityNavigator.startAuthenticator produces, and installs a fresh HttpSent just before,
 * so requests the screen sends can be read from sent.last(). step idles the main looper before
 * reading the fragment, so a step switch that was posted has taken effect.
 */
package com.kakao.talk.activity.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.activity.cscenter.CsCenterActivity;
import com.kakao.talk.activity.cscenter.CsCenterActivity.ActionCode;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.widget.ContextArrayAdapter.MenuItem;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Registration by phone number, opened as the entry screen opens it, step by step from
 * the step the settings hold.
 */
public class RegistrationTest extends AppTestCase {
	/**
	 * Set anew by each open call; each test reads its requests through it.
	 */
	private HttpSent sent;

	private AuthenticatorActivity open(RegistrationStep step) {
		AppSettings.getInstance().setRegistrationStep(step);
		Activity entry = Robolectric.buildActivity(Activity.class).setup().get();
		// The navigator's own intent is used so that the authenticator gets the extras the entry
		// screen would pass.
		ActivityNavigator.startAuthenticator(entry, 12);
		Intent intent = Shadows.shadowOf(entry).getNextStartedActivityForResult().intent;
		// Installed after the entry screen and before the authenticator, so requests sent while
		// the authenticator is created, such as the terms page, are recorded.
		sent = HttpSent.install();
		AuthenticatorActivity auth = Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return auth;
	}

	private static EditText input(Activity screen, int id) {
		// The id names the wrapper widget; the text is held by its inner EditText.
		return ((EditTextWithClearButtonWidget) screen.findViewById(id)).getEditText();
	}

	private static Fragment step(AuthenticatorActivity auth) {
		ShadowLooper.idleMainLooper();
		// auth_step_container holds the fragment of the current step.
		return auth.getSupportFragmentManager().findFragmentById(R.id.auth_step_container);
	}

	@Test
	public void phoneStepRequestsACodeForTheTypedNumberInThePickedCountry() {
		AuthenticatorActivity auth = open(RegistrationStep.NothingDone);
		Button country = (Button) auth.findViewById(R.id.select_country_code);

		// The country button opens the picker, whose tapped row comes back to the step.
		country.performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(auth).getNextStartedActivityForResult();
		CountryCodesListActivity picker = Robolectric.buildActivity(CountryCodesListActivity.class, pick.intent).setup().get();
		CountryListAdapter list = (CountryListAdapter) picker.countryList.getAdapter();
		// Group 0's view is built before its child, as the list would build it; child 2 is the row
		// the test picks, which must come back as +81 and JP.
		list.getGroupView(0, true, null, new FrameLayout(picker));
		list.getChildView(0, 2, false, null, new FrameLayout(picker)).performClick(); // US, CA, JP, ...
		assertTrue(picker.isFinishing());
		// The picker's result code and intent are handed back to the step as the framework would
		// after it finishes.
		Shadows.shadowOf(auth).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(),
				Shadows.shadowOf(picker).getResultIntent());
		assertTrue(country.getText().toString().startsWith("(+81)"));

		// The number is typed with dashes; the request must carry digits only, 09012345678.
		input(auth, R.id.phone_edit).setText("090-1234-5678");
		auth.findViewById(R.id.submit).performClick();

		assertEquals("account/verification_code", HttpSent.path(sent.last()));
		assertEquals("09012345678", HttpSent.param(sent.last(), "phoneNumber"));
		// Picking the country also stores its code in the settings.
		assertEquals("JP", AppSettings.getInstance().getCountryCode());
	}

	@Test
	public void codeStepSendsTheCodeFilledFromTheSmsOffersHelpAndCancelGoesBack() {
		AuthenticatorActivity auth = open(RegistrationStep.PhoneNumberDone);
		EditText code = input(auth, R.id.code_edit_text);

		// The receiver the step registers fills in the code of an incoming text.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The pdus extra carries the message; the step must take 4821 from it and not the longer
		// number in the same text.
		sms.putExtra("pdus", new Object[] {Sms.deliverPdu("Your code is 4821. Call 15881234")});
		auth.sendBroadcast(sms);
		ShadowLooper.idleMainLooper();
		assertEquals("4821", code.getText().toString());

		auth.findViewById(R.id.btn_submit).performClick();
		assertEquals("account/passcode", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("4821"));
		// The request marks the code as entered through sms.
		assertEquals("sms", HttpSent.param(sent.last(), "verificationMethod"));

		auth.findViewById(R.id.intl_help).performClick();
		Intent help = Shadows.shadowOf(auth).getNextStartedActivity();
		assertEquals(CsCenterActivity.class.getName(), help.getComponent().getClassName());
		// The help screen gets its ActionCode through the extra and must be asked for HELP.
		assertEquals(ActionCode.HELP, help.getParcelableExtra(CsCenterActivity.ActionCode.extraKey));

		auth.findViewById(R.id.btn_cancel).performClick();
		// Cancel returns to the phone step and resets the saved step to NothingDone, so a restart
		// also begins there.
		assertEquals(PhoneNumberFragment.class, step(auth).getClass());
		assertEquals(RegistrationStep.NothingDone, AppSettings.getInstance().getRegistrationStep());
	}

	@Test
	public void termsNeedBothTicksThenTheNameIsRegistered() {
		AuthenticatorActivity auth = open(RegistrationStep.PassCodeDone);
		CheckBox terms = (CheckBox) auth.findViewById(R.id.term_checked);
		CheckBox privacy = (CheckBox) auth.findViewById(R.id.privacy_checked);
		Button agree = (Button) auth.findViewById(R.id.btn_agree);
		// Opening the terms step loads the terms page, the request recorded last.
		assertEquals("docs/terms.html", HttpSent.path(sent.last()));

		terms.setChecked(true);
		// The agree button stays disabled until both boxes are ticked; the terms box alone does
		// not enable it.
		assertEquals(false, agree.isEnabled());
		privacy.setChecked(true);
		assertEquals(true, agree.isEnabled());
		agree.performClick();
		assertEquals(NameInputFragment.class, step(auth).getClass());
		// Agreeing saves TermsDone and shows the name step.
		assertEquals(RegistrationStep.TermsDone, AppSettings.getInstance().getRegistrationStep());

		// The name goes with the push id that push registration stored.
		AppSettings.getInstance().setGcmId("push-id");
		input(auth, R.id.nick_name).setText("Ann");
		// The register request is checked by its values only, so this test does not depend on
		// parameter names.
		auth.findViewById(R.id.btn_input_next).performClick();
		assertEquals("account/register", HttpSent.path(sent.last()));
		assertTrue(HttpSent.params(sent.last()).containsValue("Ann"));
		assertTrue(HttpSent.params(sent.last()).containsValue("push-id"));
	}

	@Test
	public void voiceCallStepAsksTheServerToCall() {
		AppSettings.getInstance().markTooltipShown(); // the server offered the call with the code
		AuthenticatorActivity auth = open(RegistrationStep.PhoneNumberDone);
		// btn_ivr switches to IvrCallFragment, whose support button asks the server to call.
		auth.findViewById(R.id.btn_ivr).performClick();
		assertEquals(IvrCallFragment.class, step(auth).getClass());
		auth.findViewById(R.id.btn_support).performClick();
		assertEquals("account/voice_call", HttpSent.path(sent.last()));
	}

	@Test
	public void voiceCallFormAsksForTheCallInTheChosenLanguage() {
		AppSettings.getInstance().setMaxCount(0); // the number was valid and the server offered the call
		AppSettings.getInstance().setInviteEnabled(true);
		AuthenticatorActivity auth = open(RegistrationStep.PhoneNumberDone);
		auth.findViewById(R.id.btn_vrs).performClick();
		Intent intent = Shadows.shadowOf(auth).getNextStartedActivityForResult().intent;
		VoiceCallFormActivity form = Robolectric.buildActivity(VoiceCallFormActivity.class, intent).setup().get();
		// The form asks for the languages when it opens.
		assertEquals("account/voice_call/languages", HttpSent.path(sent.last()));

		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"languages\":[{\"languageCode\":\"ko\",\"displayName\":\"Korean\",\"description\":\"In Korean\"},"
				+ "{\"languageCode\":\"en\",\"displayName\":\"English\",\"description\":\"In English\"}]}"));
		// With both languages listed, the form shows English and its description.
		assertEquals("English", form.resendText.getText().toString());
		assertEquals("In English", ((TextView) form.findViewById(R.id.request_result)).getText().toString());
		form.findViewById(R.id.change_languages).performClick();
		android.widget.ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The row whose object is ko is looked up instead of assuming it is row 0.
		int korean = "ko".equals(((MenuItem) choices.getAdapter().getItem(0)).getObject()) ? 0 : 1;
		Shadows.shadowOf(choices).performItemClick(korean);
		ShadowLooper.idleMainLooper();
		assertEquals("In Korean", ((TextView) form.findViewById(R.id.request_result)).getText().toString());
		// Resending now asks for the call with the chosen language.
		form.resendText.performClick();
		assertEquals("account/voice_call", HttpSent.path(sent.last()));
		assertEquals("ko", HttpSent.param(sent.last(), "phoneNumber"));
	}

	@Test
	public void voiceCallFormThatCannotLoadTheLanguagesSaysSoOnceAndCloses() {
		AppSettings.getInstance().setMaxCount(0);
		AppSettings.getInstance().setInviteEnabled(true);
		AuthenticatorActivity auth = open(RegistrationStep.PhoneNumberDone);
		auth.findViewById(R.id.btn_vrs).performClick();
		Intent intent = Shadows.shadowOf(auth).getNextStartedActivityForResult().intent;
		VoiceCallFormActivity form = Robolectric.buildActivity(VoiceCallFormActivity.class, intent).setup().get();
		// The language request's handler is read by reflection, so a failure can be delivered
		// without a reply.
		Handler languages = ReflectionHelpers.getField(sent.last(), "handler");
		// The message carries an IOException; after it, exactly one toast must show and the form
		// must finish.
		languages.sendMessage(Message.obtain(languages, 1, new IOException("timed out")));
		ShadowLooper.idleMainLooper();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(form.isFinishing());
	}
}
