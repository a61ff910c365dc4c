/*
 * Walks the legacy registration screens with Robolectric, replying to each captured HTTP request
 * with canned JSON and following each started intent to the next screen. The first test covers
 * terms, phone number, pass code and name, then the register request; the second covers the
 * country picker's result; the third covers agreement to changed terms. Each test starts with
 * mounted external storage and a fresh HttpSent recorder.
 */
package com.kakao.talk.activity.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.AppTestCase;
import com.kakao.talk.R;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.url.HttpSent;
import com.kakao.talk.widget.ExpandableListWidget;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The legacy registration screens (terms, phone number, pass code, name) and the
 * agreement to changed terms. The terms texts load only once the app is initialised, which stops
 * at the hidden signature check; the boxes are ticked as the user ticks them.
 */
public class LegacyRegistrationTest extends AppTestCase {
	private HttpSent sent;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		sent = HttpSent.install();
	}

	/**
	 * Ticks both boxes before submitting, so every submit in these tests sends agreement to both.
	 */
	private static void agree(TermsActivity terms) {
		((CheckBox) terms.findViewById(R.id.cb_agree)).setChecked(true);
		((CheckBox) terms.findViewById(R.id.cb_marketing)).setChecked(true);
		terms.findViewById(R.id.btn_submit).performClick();
	}

	/**
	 * Throws if the screen started nothing, so use it only where a start is expected.
	 */
	private static String next(Activity screen) {
		return Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRegistrationGoesFromTermsToPhoneCodeAndName() {
		TermsActivity terms = open(TermsActivity.class, null);
		agree(terms);
		assertEquals(RegistrationStep.TermsDone, AppSettings.getInstance().getRegistrationStep());
		assertEquals(UserInfoFormActivity.class.getName(), next(terms));
		// Accepting the terms on first registration sends no request; it only saves the step and
		// moves on.
		assertEquals(0, sent.size());

		PhoneNumberFormActivity phone = open(PhoneNumberFormActivity.class, null);
		((EditText) phone.findViewById(R.id.phone_number)).setText("010-1234-5678");
		phone.findViewById(R.id.btn_submit).performClick();
		// The dashes are stripped before the number is sent.
		assertEquals("01012345678", HttpSent.param(sent.last(), "phoneNumber"));
		// The number is valid: the user confirms it, the account request goes out, and its
		// answer moves on to the pass code.
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"title\":\"Check\",\"message\":\"Is it yours?\",\"countryIso\":\"US\","
				+ "\"countryCode\":\"1\",\"normalizedPhoneNumber\":\"+101012345678\",\"phoneNumber\":\"010-1234-5678\"}"));
		// Confirms the number in the dialog the reply opened; the account request follows once the
		// looper runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("channel/account.html", HttpSent.path(sent.last()));
		HttpSent.reply(sent.last(), ReadableFactory.fromJson("{\"status\":0,\"token\":\"a1b2\"}"));
		// Replying with status 0 and a token moves the phone screen to the pass code form.
		assertEquals(PassCodeFormActivity.class.getName(), next(phone));

		PassCodeFormActivity code = open(PassCodeFormActivity.class, null);
		// A valid number outside Korea is offered the voice call.
		assertEquals(View.VISIBLE, code.findViewById(R.id.btn_voice_call).getVisibility());
		((EditText) code.findViewById(R.id.passcode)).setText("1234");
		code.findViewById(R.id.btn_submit).performClick();
		assertEquals("1234", HttpSent.param(sent.last(), "code"));
		code.findViewById(R.id.request_change).performClick();
		assertEquals(PhoneNumberFormActivity.class.getName(), next(code));
		// Asking to change the number returns to the phone form and closes the pass code screen.
		assertTrue(code.isFinishing());

		UserInfoFormActivity name = open(UserInfoFormActivity.class, null);
		((EditText) name.findViewById(R.id.chat_name)).setText("Ann");
		name.findViewById(R.id.btn_submit).performClick();
		assertEquals(SplashActivity.class.getName(), next(name));
		// The register request goes with the name the step saved and the push id.
		AppSettings.getInstance().setGcmId("push-id");
		// The register request only goes out when the account sync runs, after the push id is set.
		LocoConfigLoader.getInstance().requestAccountSync(new Handler(Looper.getMainLooper()));
		assertEquals("account/register", HttpSent.path(sent.last()));
		// Checks values only, since the name's parameter key is not asserted.
		assertTrue(HttpSent.params(sent.last()).containsValue("Ann"));
	}

	@Test
	public void countryPickedForThePhoneFormFillsItsDialCode() {
		PhoneNumberFormActivity phone = open(PhoneNumberFormActivity.class, null);
		phone.findViewById(R.id.country_name).performClick();
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(phone).getNextStartedActivityForResult();
		CountryCodesListActivity picker = open(CountryCodesListActivity.class, pick.intent);
		ExpandableListWidget list = (ExpandableListWidget) picker.findViewById(R.id.country_codes_list);
		// Builds the third child of the first group and clicks it, as the user picking that
		// country would.
		list.getAdapter().getChildView(0, 2, false, null, new FrameLayout(picker)).performClick(); // US, CA, JP, ...

		// Hands the picker's result code and intent back to the phone form, as the system does on
		// return.
		Shadows.shadowOf(phone).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(),
				Shadows.shadowOf(picker).getResultIntent());
		assertEquals("+81", ((EditText) phone.findViewById(R.id.country_code)).getText().toString());
	}

	@Test
	public void changedTermsSendTheAgreementInsteadOfMovingOn() {
		// The type string puts TermsActivity in changed-terms mode instead of first registration.
		Intent intent = new Intent().setType("TermsActivity.ACTION_TYPE_UPDATED");
		TermsActivity terms = open(TermsActivity.class, intent);
		agree(terms);
		assertEquals("true", HttpSent.param(sent.last(), "firstFlag"));
		assertEquals("true", HttpSent.param(sent.last(), "secondFlag"));
		// In this mode agreeing sends both flags and starts no next screen.
		assertEquals(null, Shadows.shadowOf(terms).getNextStartedActivity());
	}
}
