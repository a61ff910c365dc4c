/*
 * Collects the user's phone number and country and sends them for verification. onCreate picks a
 * starting country from the SIM country, or else the device country code, falling back to KR if
 * the lookup throws. If the device reports its own number, onCreate sends it at once with a
 * PhoneCheckHandler. submitPhoneNumber checks an optional e-mail, reduces the number to digits and
 * sends it through requestVerification with a PhoneRegisterHandler. requestPhoneAuth goes through
 * requestWithConfirm to showConfirmDialog, and the country picker returns through onActivityResult
 * with request code 100.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.util.BaseRule;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.UtilException;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.messenger.MigrationManager;

public class PhoneNumberFormActivity extends BaseRegistrationActivity {

	TextView infoTextView;
	EditText dialCodeEditText;
	EditText phoneNumberEditText;
	EditText emailEditText;
	View extraView;
	BaseRule country;
	private DeviceInfo phoneSettings;
	private EditText countryNameEditText;

	/**
	 * phoneSettings is set here, so it is ready when onCreate clears its stale keys.
	 */
	public PhoneNumberFormActivity() {
		super();
		phoneSettings = DeviceInfo.getInstance();
	}

	/**
	 * With isExisting true, a dialog shows the registered number and messageConfirmation under the
	 * title phoneNumberConfirmation. Its confirm button gets a ConfirmDialogClickListener holding
	 * authManager, responseHandler, token and version, while cancel and back go to listeners
	 * holding rootActivity. With isExisting false the profile update is requested at once, with no
	 * dialog.
	 */
	public static void showConfirmDialog(Handler responseHandler, Activity rootActivity, String token, String version, boolean isExisting,
			String phoneNumberConfirmation, String messageConfirmation) {
		MigrationManager authManager = MigrationManager.getInstance();
		if (isExisting) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(rootActivity);
			alertBuilder.setView(createDialogView(rootActivity, messageConfirmation));
			alertBuilder.setTitle(phoneNumberConfirmation);
			alertBuilder.setPositiveButton(R.string.button_confirm, new ConfirmDialogClickListener(authManager, responseHandler, token, version));
			alertBuilder.setNegativeButton(R.string.button_cancel, new ActivityDismissListener(rootActivity));
			alertBuilder.setOnCancelListener(new ActivityCancelListener(rootActivity));
			alertBuilder.show();
		} else {
			authManager.requestProfileUpdate(responseHandler, token, version);
		}
	}

	/**
	 * Does nothing when the app is unavailable or the phone number is blank. The same countryIso goes to both
	 * country keys, and the three keys are written in one batch before the request is sent.
	 */
	final void requestVerification(Handler handler, String phoneNumber, String countryIso, String dialCode) {
		AppManager.refresh();
		if (!AppManager.isAvailable() || StringUtils.isBlank(phoneNumber)) {
			return;
		}
		this.appPrefs.beginBatch();
		this.appPrefs.saveString(PrefKeys.COUNTRY_ISO, countryIso);
		this.appPrefs.saveString(PrefKeys.REGISTERED_COUNTRY_ISO, countryIso);
		this.appPrefs.saveString(PrefKeys.DIAL_CODE, dialCode);
		this.appPrefs.endBatch();
		RequestSender.getInstance().sendStringField(handler, phoneNumber);
	}

	static void requestWithConfirm(PhoneNumberFormActivity activity, String phoneNumber, String countryIso, String countryCode,
			String title, String message) {
		AppManager.refresh();
		// All three input checks run before acquireSubmitLock, so rejected input leaves the lock
		// free.
		if (AppManager.isAvailable() && !StringUtils.isBlank(phoneNumber) && !StringUtils.isBlank(countryIso)
				&& activity.acquireSubmitLock()) {
			// The phone number is passed as token and the country code as version. isExisting is
			// always true here, so this path always shows the confirm dialog.
			showConfirmDialog(new PhoneAuthHandler(activity), activity.self, phoneNumber, countryCode, true, title, message);
		}
	}

	/**
	 * Registers the checked number: phoneNumber is the user id, countryCode the code the server
	 * detected, and countryIso must not be blank.
	 */
	final void requestPhoneAuth(String countryCode, String phoneNumber, String countryIso, String title, String message) {
		requestWithConfirm(this, phoneNumber, countryIso, countryCode, title, message);
	}

	/**
	 * A Japanese number shows the e-mail group, whose address submitPhoneNumber checks.
	 */
	final void applyJapanCountryCode() {
		this.extraView.setVisibility(View.VISIBLE);
	}

	static View createDialogView(Activity rootActivity, String messageConfirmation) {
		View messageView = LayoutInflater.from(rootActivity).inflate(R.layout.dialog_form_simple, null);
		TextView phoneNumberView = (TextView) messageView.findViewById(R.id.phone_number);
		phoneNumberView.setText(AppPreferences.getInstance().getRegisteredPhoneNumber());
		TextView messageTextView = (TextView) messageView.findViewById(R.id.description);
		messageTextView.setText(messageConfirmation);
		return messageView;
	}

	static void submitPhoneNumber(PhoneNumberFormActivity activity) {
		AppManager.refresh();
		if (AppManager.isAvailable()) {
			String phoneNumber = ((EditText) activity.findViewById(R.id.phone_number)).getText().toString();
			String countryIso;
			// A non-blank preferredCode wins over isoCode, the same choice onCreate makes.
			if (StringUtils.isBlank(activity.country.preferredCode)) {
				countryIso = activity.country.isoCode;
			} else {
				countryIso = activity.country.preferredCode;
			}
			String email = activity.emailEditText.getText().toString();
			// Only digits are kept, so a dial code typed as +81 becomes 81.
			String dialCode = activity.dialCodeEditText.getText().toString().replaceAll("[^0-9]", "");
			if (!StringUtils.isBlank(email)) {
				// an entered address must look like an e-mail address ending in jp
				boolean matches;
				if (email.matches("^\\S+@\\S+$")) {
					matches = email.toLowerCase().matches("^\\S+.jp");
				} else {
					matches = false;
				}
				// A rejected address shows a message and returns before the lock is taken, so the
				// user can correct it and submit again.
				if (!matches) {
					new AlertDialog.Builder(activity.self).setMessage(R.string.message_invalid_email)
							.setPositiveButton(R.string.button_confirm, new EmptyDialogClickListener(activity)).show();
					return;
				}
			}
			// The digits-only number is both sent and handed to PhoneRegisterHandler. Text made
			// only of symbols becomes blank and nothing is sent.
			String digits = phoneNumber.replaceAll("[^0-9]", "");
			if (!StringUtils.isBlank(digits) && activity.acquireSubmitLock()) {
				activity.requestVerification(new PhoneRegisterHandler(activity, digits, countryIso), digits, countryIso, dialCode);
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 100 and a country extra is handled. The picked code is
		// looked up, the name and dial code fields are refilled and the number field is cleared.
		// If the lookup throws, it is swallowed and the previous country and fields stay as they
		// were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				if (data.hasExtra("country")) {
					try {
						this.country = CountryCodes.getCountry(data
								.getStringExtra("country"));
						this.countryNameEditText.setText(this.country
								.name);
						// Setting the dial code text also notifies the PhoneNumberTextWatcher
						// attached in onCreate.
						this.dialCodeEditText
								.setText(this.country.dialCode);
						this.phoneNumberEditText.setText("");
					} catch (Exception e) {
					}
				}
				break;
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without auto login, stale keys are removed from both stores before anything else on this
		// screen reads them.
		if (!this.appPrefs.isAutoLoginEnabled()) {
			this.appPrefs.removeStaleKeys();
			this.phoneSettings.removeStaleKeys();
		}
		setContentView(R.layout.activity_phone_number);
		Button nextButton = (Button) findViewById(R.id.btn_submit);
		this.phoneNumberEditText = ((EditText) findViewById(R.id.phone_number));
		this.infoTextView = ((TextView) findViewById(R.id.info));
		this.dialCodeEditText = ((EditText) findViewById(R.id.country_code));
		this.countryNameEditText = ((EditText) findViewById(R.id.country_name));
		this.extraView = findViewById(R.id.group_menu);
		this.emailEditText = (EditText) findViewById(R.id.email);
		String simCountry;
		try {
			if (StringUtils.isBlank(DeviceInfo.getInstance().getSimCountry())) {
				simCountry = DeviceInfo.getInstance().getCountryCode();
			} else {
				simCountry = DeviceInfo.getInstance().getSimCountry();
			}
			this.country = CountryCodes.getCountry(simCountry);
		} catch (UtilException e) {
			Logger.errorStack(e);
			try {
				this.country = CountryCodes.getCountry("KR");
			} catch (UtilException krLookupError) {
				Logger.errorStack(e);
			}
		}
		// The watcher is attached before the dial code is filled in, so it also sees this first
		// setText.
		this.dialCodeEditText.addTextChangedListener(new PhoneNumberTextWatcher(this));
		this.dialCodeEditText.setText(this.country.dialCode);
		this.countryNameEditText.setText(this.country.name);
		this.countryNameEditText.setOnClickListener(new CountryCodeClickListener(this));
		nextButton.setOnClickListener(new PhoneNextClickListener(this));
		this.phoneNumberEditText
				.setOnEditorActionListener(new PhoneEditorActionListener(this));
		// A number the device reports is reduced to digits before it is sent.
		String devicePhoneNumber = DeviceInfo.getInstance().getPhoneNumber();
		if (!StringUtils.isBlank(devicePhoneNumber)) {
			devicePhoneNumber = devicePhoneNumber.replaceAll("[^0-9]", "");
		}
		String countryIso;
		if (StringUtils.isBlank(this.country.preferredCode)) {
			countryIso = this.country.isoCode;
		} else {
			countryIso = this.country.preferredCode;
		}
		// The dial code is read back from the field just filled, keeping digits only.
		String dialCode = this.dialCodeEditText.getText().toString()
				.replaceAll("[^0-9]", "");
		PhoneCheckHandler handler = new PhoneCheckHandler(this);
		// The device's own number is sent without the submit lock or a confirm dialog. When the
		// device reports none, nothing is sent until the user submits.
		if (!StringUtils.isBlank(devicePhoneNumber)) {
			requestVerification(handler, devicePhoneNumber, countryIso, dialCode);
		}
	}

	protected void onResume() {
		super.onResume();
		// Refilling on each resume puts back the chosen country's name and dial code, overwriting
		// edits made in those fields.
		this.dialCodeEditText.setText(this.country.dialCode);
		this.countryNameEditText.setText(this.country.name);
	}

}
