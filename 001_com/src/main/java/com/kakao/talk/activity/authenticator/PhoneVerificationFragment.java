/*
 * Screen where the user enters a four-digit verification code, with optional routes by IVR, voice
 * call and token auth. onCreate registers an SmsCodeHandler and the SMS receiver, so an incoming
 * code fills codeInput and is then submitted through requestAuthCode; the submit button takes the
 * same path by hand. onCreateView builds the view, shows or hides the optional buttons from
 * settings and creates a ResendCountDownTimer when the badge count is nonzero. startCountDown
 * starts that timer and disables the buttons after the voice-call form returns OK, and onDestroy
 * cancels the timer and undoes the SMS registration.
 */
package com.kakao.talk.activity.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.VerificationMethod;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.receiver.SmsReceiver;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;
import org.apache.commons.lang3.StringUtils;

public class PhoneVerificationFragment extends AuthenticatorBaseFragment implements View.OnClickListener {
	private Button helpButton;
	private Button voiceCallButton;
	TextView infoText;
	EditText codeInput;
	private Button sendButton;
	private CountDownTimer countDownTimer;
	/**
	 * Receives the result of every requestVerificationCode call; one instance lives as long as the
	 * fragment.
	 */
	private Handler handler = new PhoneVerificationResultHandler(this);

	/**
	 * The three buttons are assigned in onCreateView, so calling this before the view exists
	 * throws NullPointerException.
	 */
	final void setButtonsEnabled(boolean enabled) {
		this.sendButton.setEnabled(enabled);
		this.helpButton.setEnabled(enabled);
		this.voiceCallButton.setEnabled(enabled);
	}

	/**
	 * force is true on the SMS auto-fill path (ClearSmsCodeTask) and false from the submit button
	 * (ResendClickListener).
	 */
	final void requestAuthCode(boolean force) {
		ApplicationHelper.getInstance();
		if (!ApplicationHelper.checkNetwork()) {
			return;
		}

		// Looks the input up by id on each call; it is the same widget whose EditText onCreateView
		// stored in codeInput.
		EditText accountNumberEditText = ((EditTextWithClearButtonWidget) this.getView().findViewById(R.id.code_edit_text)).getEditText();
		String accountNumber = accountNumberEditText.getText().toString();

		// The || short-circuits, so a blank entry returns before acquireSubmitLock is tried and
		// never takes the lock.
		if (StringUtils.isBlank(accountNumber) || acquireSubmitLock() == false) {
			return;
		}

		this.accountManager.requestVerificationCode(this.handler, accountNumber, VerificationMethod.sms, force);
	}

	public static PhoneVerificationFragment newInstance() {
		PhoneVerificationFragment fragment = new PhoneVerificationFragment();
		return fragment;
	}

	/**
	 * Does nothing when onCreateView made no timer, which is the case when the badge count was
	 * zero.
	 */
	final void startCountDown() {
		if (countDownTimer != null) {
			countDownTimer.start();

			this.setButtonsEnabled(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the voice-call form started in onClick; only RESULT_OK starts the
		// countdown, and other results are ignored.
		switch (requestCode) {
		case 100:
			switch (resultCode) {
			case Activity.RESULT_OK:
				this.startCountDown();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.send:
			ResultHandler resultHandler = new ResultHandler(this);
			// Token auth sends the temporary code held in settings, not the typed input.
			this.accountManager.requestTokenAuth(resultHandler, this.settings.getTemporaryCode());
			break;
		case R.id.btn_ivr:
			this.authenticatorActivity.showFragmentWithBackStack(new IvrCallFragment());
			break;
		case R.id.btn_vrs:
			ApplicationHelper.getInstance();
			if (!ApplicationHelper.checkNetwork()) {
				return;
			}

			Intent intent = new Intent(this.authenticatorActivity, VoiceCallFormActivity.class);
			// The result comes back through onActivityResult under request code 100.
			this.startActivityForResult(intent, 100);
			break;
		default:
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.authenticatorActivity.setTitleText(this.getString(R.string.manage_service));
		// onDestroy undoes both of these calls: it unregisters the receiver and calls setName with
		// the same key.
		this.authenticatorActivity.sendRequest(SmsReceiver.SMS_NOTIFICATION, new SmsCodeHandler(this));
		GlobalApplication.getInstance2().registerSmsReceiver();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		super.onCreateView(inflater, parent, savedInstanceState);

		// Inflated with no parent, so the layout params of the XML root are not applied.
		View rootView = inflater.inflate(R.layout.activation_phone_verification, null);
		this.infoText = (TextView) rootView.findViewById(R.id.info_text);
		TextView notReceived = (TextView)rootView.findViewById(R.id.not_received);
		this.sendButton = (Button) rootView.findViewById(R.id.send);
		this.helpButton = (Button) rootView.findViewById(R.id.btn_ivr);
		this.voiceCallButton = (Button) rootView.findViewById(R.id.btn_vrs);
		TextView cancelText = (TextView) rootView.findViewById(R.id.btn_cancel);
		EditTextWithClearButtonWidget editTextWidget = (EditTextWithClearButtonWidget) rootView.findViewById(R.id.code_edit_text);
		this.codeInput = editTextWidget.getEditText();
		Button submit = (Button) rootView.findViewById(R.id.btn_submit);
		TextView intlText = (TextView) rootView.findViewById(R.id.intl_help);

		if (!AppSettings.getInstance().isKoreanAccount()) {
			intlText.setVisibility(View.VISIBLE);
		}
		intlText.setOnClickListener(new HelpClickListener(this));
		notReceived.setText(this.getString(R.string.cs_for_phone_verification_title, new Object[] { this.settings.getRecentStickerId() }));
		cancelText.setOnClickListener(new BackToPhoneNumberClickListener(this));
		this.codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Digits only, and the length filter caps the entry at four characters.
		this.codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		submit.setEnabled(false);
		editTextWidget.setSubmitButton(submit);
		submit.setOnClickListener(new ResendClickListener(this));
		this.codeInput.setOnClickListener(new ShowKeyboardClickListener(this));
		this.codeInput.setOnEditorActionListener(new SubmitEditorActionListener(this));
		// Voice call needs invites enabled and a max count of zero; the IVR button needs the
		// tooltip flag; the send button needs auto sync.
		if (this.settings.isInviteEnabled() && this.settings.getMaxCount() == 0) {
			this.voiceCallButton.setVisibility(View.VISIBLE);
			this.voiceCallButton.setOnClickListener(this);
		}

		if (this.settings.isTooltipShown()) {
			this.helpButton.setVisibility(View.VISIBLE);
			this.helpButton.setOnClickListener(this);
		}

		if (this.settings.isAutoSyncEnabled()) {
			this.sendButton.setOnClickListener(this);
			this.sendButton.setVisibility(View.VISIBLE);
		}

		// Buttons start enabled when no countdown is pending (badge count 0) or the tutorial is
		// done; otherwise they start disabled.
		if (settings.getBadgeCount() == 0 || settings.isTutorialDone()) {
			setButtonsEnabled(true);
		} else {
			setButtonsEnabled(false);
		}

		// The badge count serves as seconds both in the message and for the timer: a count of 30
		// shows 30 and makes a 30000 ms countdown.
		this.infoText.setText(String.format(this.authenticatorActivity.getString(R.string.authentication_sending_number), new Object[]{String.valueOf(settings.getBadgeCount())}));
		if (this.settings.getBadgeCount() != 0) {
			this.countDownTimer = new ResendCountDownTimer(this, this.settings.getBadgeCount() * 1000);
			if (!this.settings.isTutorialDone()) {
				GlobalApplication.getInstance2().getHandler().postDelayed(new UpdateRunnable(this), 1000L);
			}
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}
		GlobalApplication.getInstance2().unregisterSmsReceiver();
		this.authenticatorActivity.hideSoftInput(this.codeInput);
		this.authenticatorActivity.setName(SmsReceiver.SMS_NOTIFICATION);
	}
}
