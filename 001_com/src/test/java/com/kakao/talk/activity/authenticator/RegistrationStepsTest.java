package com.kakao.talk.activity.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.talk.R;
import com.kakao.talk.activity.cscenter.CsCenterActivity;
import com.kakao.talk.activity.cscenter.CsCenterActivity.ActionCode;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Jobs 2, 5 and 93: the terms step's Agree button, the voice-call form's language list and its help
 * link to the customer centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationStepsTest {

	/** Robolectric runs in en-US. */
	private static VoiceCallFormActivity withLanguages() {
		VoiceCallFormActivity form = Robolectric.buildActivity(VoiceCallFormActivity.class).get();
		form.resendText = new TextView(form);
		form.statusText = new TextView(form);
		new LanguageListHandler(form).onSuccess(ReadableFactory.fromJson("{\"status\":0,\"languages\":["
				+ "{\"languageCode\":\"ko\",\"displayName\":\"Korean\",\"description\":\"Call in Korean\"},"
				+ "{\"languageCode\":\"en\",\"displayName\":\"English\",\"description\":\"Call in English\"}]}"));
		return form;
	}

	@Test
	public void languageReplyFillsTheListAndPreselectsTheDeviceLanguage() {
		VoiceCallFormActivity form = withLanguages();

		assertEquals(2, form.verificationResults.size());
		assertEquals("Korean", form.verificationResults.get("ko").displayName);
		assertEquals("en", form.phoneNumber);
		assertEquals("English", form.resendText.getText().toString());
		assertEquals("Call in English", form.statusText.getText().toString());

		// "Change language" opens the picker with the languages of the reply.
		View change = new View(form);
		change.setId(R.id.change_languages);
		form.clickListener.onClick(change);
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
	}

	@Test
	public void helpOpensTheCustomerCentreOnItsHelpPage() {
		VoiceCallFormActivity form = Robolectric.buildActivity(VoiceCallFormActivity.class).get();

		VoiceCallFormActivity.openHelp(form);

		Intent started = Shadows.shadowOf(form).getNextStartedActivity();
		assertEquals(CsCenterActivity.class.getName(), started.getComponent().getClassName());
		// The action code crosses to the customer centre as a parcel.
		Parcel parcel = Parcel.obtain();
		started.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		received.setExtrasClassLoader(ActionCode.class.getClassLoader());
		parcel.recycle();
		assertEquals(ActionCode.HELP, received.getParcelableExtra(CsCenterActivity.ActionCode.extraKey));
	}

	@Test
	public void agreeIsEnabledOnlyWhileBothTermsAreTicked() {
		Application app = RuntimeEnvironment.getApplication();
		TermsAgreementFragment step = new TermsAgreementFragment();
		View view = LayoutInflater.from(app).inflate(R.layout.terms_agreement_fragment, null);
		step.termsCheckBox = (CheckBox) view.findViewById(R.id.term_checked);
		step.privacyCheckBox = (CheckBox) view.findViewById(R.id.privacy_checked);
		step.agreeButton = (Button) view.findViewById(R.id.btn_agree);
		step.termsCheckBox.setOnCheckedChangeListener(new TermsCheckListener(step));
		step.privacyCheckBox.setOnCheckedChangeListener(new PrivacyCheckListener(step));
		step.agreeButton.setEnabled(false);

		step.termsCheckBox.setChecked(true);
		assertFalse(step.agreeButton.isEnabled());
		step.privacyCheckBox.setChecked(true);
		assertTrue(step.agreeButton.isEnabled());
		step.termsCheckBox.setChecked(false);
		assertFalse(step.agreeButton.isEnabled());
	}
}
