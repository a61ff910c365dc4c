/*
 * Checks the code sent to the registered phone number. onCreate shows the number and wires the
 * buttons and the code field to listeners. submitPassCode sends a non-blank code through
 * MigrationManager with retryHandler for the reply, and completeVerification moves on to the next
 * screen. The submit lock from BaseRegistrationActivity is taken in submitPassCode and released at
 * the end of onActivityResult. isTimeoutExpired, startCountdown and canRequestAgain use request
 * times kept in AppPreferences, counted in milliseconds against the system clock.
 */
package com.kakao.talk.activity.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.background.ForegroundChecker;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.MigrationManager;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ResultCode;

public class PassCodeFormActivity extends BaseRegistrationActivity {
	private static int defaultPassCodeValue = 0;
	private Button confirmButton;
	private Button secondaryButton;

	MigrationManager authManager;
	Handler retryHandler = new PassCodeHandler(this);

	static void completeVerification(PassCodeFormActivity activity) {
		AppPreferences prefs = activity.appPrefs;
		String currentAccount = activity.appPrefs.getCurrentAccount();
		boolean sameUser;
		// the same, already named user is signing in again
		if (prefs.isAutoLoginEnabled() && currentAccount != null
				&& currentAccount.equals(prefs.getPreviousAccount())
				&& !StringUtils.isBlank(AppSettings.getInstance().getNickname())) {
			sameUser = true;
		} else {
			sameUser = false;
		}
		// In the same-user case the step is recorded as TermsDone and the next screen is launched
		// while this screen stays open under a loading dialog. In every other case the next screen
		// is launched and this one finishes.
		if (sameUser) {
			activity.progress.showProgress(R.string.message_loading, false);
			activity.appPrefs.setSyncStatus(RegistrationStep.TermsDone);
			ForegroundChecker.launchNext(activity.self);
			return;
		}
		ForegroundChecker.launchNext((Context) activity.self);
		activity.finish();
	}

	static void submitPassCode(PassCodeFormActivity activity) {
		AppManager.refresh();
		if (AppManager.isAvailable()) {
			String passCode = ((EditText) activity.findViewById(R.id.passcode)).getText().toString();
			// The blank check comes before acquireSubmitLock, so a blank entry never takes the
			// lock. A second tap while a check is running is turned away by the lock.
			if (!StringUtils.isBlank(passCode) && activity.acquireSubmitLock()) {
				activity.authManager.verifyPassCode(activity.retryHandler, passCode);
			}
		}
	}

	final boolean isTimeoutExpired() {
		// The validity window is the stored request time plus 600000 ms. With a request at
		// 1,000,000 ms the code counts as expired from 1,600,001 onward, and at exactly 1,600,000
		// it is still valid because the comparison is strict.
		long l1 = 600000L + this.appPrefs.getLong(PrefKeys.PASSCODE_REQUEST_TIME);
		long l2 = System.currentTimeMillis();
		boolean bool = false;
		if (l1 < l2)
			bool = true;
		return bool;
	}

	/**
	 * Starts the ten-minute validity of the code sent for this screen, unless one still runs.
	 */
	final void startCountdown() {
		if (isTimeoutExpired()) {
			this.appPrefs.setLastCheckTime(System.currentTimeMillis());
		}
	}

	/**
	 * A new code may be requested while a migration is under way and the terms are not yet agreed,
	 * whatever the time. Otherwise it may be requested only after the current window has expired.
	 */
	static boolean canRequestAgain(PassCodeFormActivity activity) {
		if (activity.appPrefs.isMigrating() && !activity.appPrefs.isTermsAgreed()) {
			return true;
		}
		if (activity.isTimeoutExpired()) {
			return true;
		}
		return false;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 and 0 are RESULT_OK and RESULT_CANCELED. OK finishes this screen, calling
		// ForegroundChecker.restart first when the request code was 0. Cancel with data reports
		// the error code and message from the extras, the code falling back to Success's code when
		// absent.
		if (resultCode == -1) {
			if (requestCode == 0)
				ForegroundChecker.restart((Context) this);
			finish();
		} else if (resultCode == 0) {
			if (data != null) {
				int errorCode = data.getIntExtra(PrefKeys.ERROR_CODE,
						ResultCode.Success.getCode());
				String errorMessage = data.getStringExtra(PrefKeys.ERROR_MESSAGE);
				ErrorReporter errorReporter = new ErrorReporter();
				try {
					// A failure inside the reporter is only logged, so the submit lock below is
					// still released on this path.
					errorReporter.report(errorMessage, errorCode);
				} catch (Exception e) {
					Logger.errorStack(e);
				}
			}
		}
		// Every path reaches this release, so the user can submit again after returning from the
		// next screen.
		releaseSubmitLock();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.authManager = MigrationManager.getInstance();
		setContentView(R.layout.activity_passcode);
		TextView informationText = (TextView) findViewById(R.id.information);
		Object[] phoneNumberArgs = new Object[1];
		phoneNumberArgs[0] = this.appPrefs.getRegisteredPhoneNumber();
		// The number is wrapped in coloured bold HTML, placed into the localized message and
		// rendered by Html.fromHtml.
		String phoneNumberHtml = String
				.format("<font color='#c1a9ae'><b>%s</b></font>", phoneNumberArgs);
		informationText.setText(Html.fromHtml(String.format(
				getString(R.string.message_passcode_send_2), phoneNumberHtml)));
		// btn_submit is wired to the resend listener, btn_resend to the phone-call listener and
		// btn_voice_call to the voice-call listener.
		Button resendButton = (Button) findViewById(R.id.btn_submit);
		this.confirmButton = ((Button) findViewById(R.id.btn_resend));
		this.secondaryButton = ((Button) findViewById(R.id.btn_voice_call));
		TextView requestChangeText = (TextView) findViewById(R.id.request_change);
		Object[] changeLinkArgs = new Object[1];
		changeLinkArgs[0] = getString(R.string.text_modify);
		requestChangeText.setText(Html.fromHtml(String.format(
				"<u>%s</u>", changeLinkArgs)));
		requestChangeText.setOnClickListener(new PassCodeChangeClickListener(this));
		EditText passCodeEdit = (EditText) findViewById(R.id.passcode);
		resendButton
				.setOnClickListener(new PassCodeResendClickListener(this));
		passCodeEdit
				.setOnEditorActionListener(new PassCodeEditorActionListener(
						this));
		this.confirmButton
				.setOnClickListener(new PassCodePhoneCallClickListener(this));
		this.secondaryButton
				.setOnClickListener(new PassCodeVoiceCallClickListener(this));
		// Only the exact prefix key kr swaps the main title to the confirm wording.
		if (this.appPrefs.getPrefixKey().equals("kr"))
			((TextView) findViewById(R.id.main_title)).setText(R.string.title_passcode_confirm);
	    // 99 is the fallback for an absent key and differs from 0, so the voice-call options show
	    // only when the number's stored status is exactly 0 (valid) outside the Korea region.
	    if ((this.appPrefs.getInt(PrefKeys.PHONE_NUMBER_STATUS, 99) != defaultPassCodeValue) || (this.appPrefs.isKoreaRegion())) {
	        this.secondaryButton.setVisibility(View.GONE);
	        findViewById(R.id.group_option2).setVisibility(View.GONE);
	        findViewById(R.id.group_option3).setVisibility(View.GONE);
		}
	    startCountdown();
	}

	public void onResume() {
		super.onResume();
		// This is checked on every resume, so agreeing to the terms while away relabels the button
		// when the user returns.
		if (this.appPrefs.isTermsAgreed()) {
			this.secondaryButton.setText(R.string.text_submit_manually);
		}
	}

}
