/*
 * First registration step: the user picks a country and enters a phone number, which is reduced to
 * digits and sent to request a verification code. The country starts from the SIM or device
 * country and can be changed through CountryCodesListActivity. It supplies the ISO code and dial
 * code for each request. onActivityReady requests directly with the device's own number when one
 * can be read, without taking the submit lock. submit and confirmPhoneNumber take that lock so
 * that only one submission or dialog is active at a time. On manual submit, the stored
 * phone-number source records whether the number differs from phoneInput.
 */
package com.kakao.talk.activity.authenticator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.constants.StringKeys;
import com.kakao.talk.notice.NoticePresenter;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.BaseRule;
import com.kakao.talk.util.CountryCodes;
import com.kakao.talk.util.UtilException;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PhoneNumberFragment extends AuthenticatorBaseFragment {
    /**
     * Selected country: set in onCreateView, replaced by picker results, and read by submit and
     * onActivityReady for the ISO and dial codes.
     */
    BaseRule country;
    Button countryButton;
    EditText phoneEdit;
    /**
     * Reference value for submit: if savedPhone equals it, the source is recorded as 0, otherwise
     * as 1.
     */
    String phoneInput;
    String savedPhone;

    /**
     * Stored settings are reset before sending: cache and credentials are cleared, the ISO code is
     * saved as both country and account code, and the dial code goes through setAuthToken. retry
     * is passed to ApiClient unchanged; submit passes false and onActivityReady passes true.
     */
    final void requestVerification(Handler handler, String phoneNumber, String countryISO, String dialCode, boolean retry) {
        this.settings.clearCache();
        this.settings.setCountryCode(countryISO);
        this.settings.setAccountCode(countryISO);
        this.settings.setAuthToken(dialCode);
        this.settings.clearCredentials();
        ApiClient.requestVerificationCode(handler, phoneNumber, retry);
    }

    /**
     * Shows notice data over the fragment's activity only when the response contains it; any
     * failure reading or presenting it is logged and swallowed, so the caller's flow continues.
     */
    static void applyResponse(PhoneNumberFragment fragment, ReadableObject response) {
        try {
            NoticePresenter presenter = NoticePresenter.getInstance();
            if (response.has(StringKeys.NOTICE_DATA)) {
                presenter.setData(response.getString(StringKeys.NOTICE_DATA));
                presenter.present(fragment.activity);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    static void confirmPhoneNumber(PhoneNumberFragment fragment, String title, String message) {
        // If the lock is already held, as with a second tap while a dialog or request is active,
        // no dialog is shown.
        if (fragment.acquireSubmitLock()) {
            RegistrationResultHandler handler = new RegistrationResultHandler(fragment);
            RetryRunnable retry = new RetryRunnable(fragment);
            LocoConfigLoader loader = LocoConfigLoader.getInstance();
            PageTracker.getInstance().enqueuePageId("J003");
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
            builder.setView(createDialogView(fragment.activity, message));
            builder.setTitle(title);
            // One RetryRunnable backs all three exits: negative and cancel release the lock, and
            // the positive button releases it only on its voice-call path.
            builder.setPositiveButton(R.string.api_level4_compatibility_post_url, new PositiveClickListener(fragment, retry, loader, handler));
            builder.setNegativeButton(R.string.phone_number_show_confirm_dialog, new NegativeClickListener(fragment, retry));
            builder.setOnCancelListener(new CancelListener(fragment, retry));
            builder.show();
        }
    }

    static View createDialogView(Activity activity, String message) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.voice_captcha_dialog, null);
        ((TextView) inflate.findViewById(R.id.phone_number_text_view)).setText(AppSettings.getInstance().getRecentStickerId());
        ((TextView) inflate.findViewById(R.id.message)).setText(message);
        return inflate;
    }

    static void submit(PhoneNumberFragment fragment) {
        fragment.savedPhone = ((EditTextWithClearButtonWidget) fragment.getView().findViewById(R.id.phone_edit)).getEditText()
                .getText().toString();
        String countryISO;
        // A non-blank preferred code takes priority over the ISO code.
        if (StringUtils.isBlank(fragment.country.preferredCode)) {
            countryISO = fragment.country.isoCode;
        } else {
            countryISO = fragment.country.preferredCode;
        }
        // Both values keep digits only; for example, dial code "+82" becomes "82" and
        // "010-1234-5678" becomes "01012345678".
        String dialCode = fragment.country.dialCode.replaceAll("[^0-9]", "");
        String phoneNumber = fragment.savedPhone.replaceAll("[^0-9]", "");
        // The blank check runs first, so an empty or symbols-only number never takes the submit
        // lock.
        if (!StringUtils.isBlank(phoneNumber) && fragment.acquireSubmitLock()) {
            // 2 means no number could be read from the device
            if (fragment.settings.getPhoneNumberSource() != 2) {
                // Records 0 when the submitted text equals phoneInput and 1 when it differs.
                if (StringUtils.equals(fragment.phoneInput, fragment.savedPhone)) {
                    fragment.settings.setPhoneNumberSource(0);
                } else {
                    fragment.settings.setPhoneNumberSource(1);
                }
            }
            fragment.requestVerification(new VerificationResultHandler(fragment, countryISO), phoneNumber, countryISO, dialCode, false);
            String referrer = AppSettings.getInstance().getReferrer();
            // The referrer is logged with this submission only when it is non-blank.
            if (!StringUtils.isBlank(referrer)) {
                Map map = new HashMap();
                map.put("referrer", referrer);
                PageTracker.getInstance().logActionWithMap("BC03", 1, map, LogFilterMode.OMISSION);
            }
        }
    }

    static void onActivityReady(PhoneNumberFragment fragment) {
        String simNumber = DeviceIdentifier.getInstance().getPhoneNumber();
        // Without a device number, only source flag 2 is stored and no request is made, leaving
        // the number to be typed.
        if (StringUtils.isBlank(simNumber)) {
            fragment.settings.setPhoneNumberSource(2);
            return;
        }
        String phoneNumber = simNumber.replaceAll("[^0-9]", "");
        String countryISO;
        if (StringUtils.isBlank(fragment.country.preferredCode)) {
            countryISO = fragment.country.isoCode;
        } else {
            countryISO = fragment.country.preferredCode;
        }
        String dialCode = fragment.country.dialCode.replaceAll("[^0-9]", "");
        // Unlike submit, this path takes no submit lock, reports to PhoneNumberResultHandler and
        // passes retry as true.
        fragment.requestVerification(new PhoneNumberResultHandler(fragment), phoneNumber, countryISO, dialCode, true);
    }

    public static PhoneNumberFragment newInstance() {
        return new PhoneNumberFragment();
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The Handler is bound to the calling thread's looper, so the task runs there 100 ms after
        // the activity is created.
        new Handler().postDelayed(new ActivityCallbackTask(this, this), 100);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a canceled picker leaves the country unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 100:
                    if (data.hasExtra("country")) {
                        try {
                            // On success the button shows "(dial code) name" and the phone field
                            // is cleared for the new country. A failed lookup keeps the previous
                            // country and field contents.
                            this.country = CountryCodes.getCountry(data.getStringExtra("country"));
                            this.countryButton.setText("(" + this.country.dialCode + ") " + this.country.name);
                            this.phoneEdit.setText("");
                            return;
                        } catch (Exception e) {
                            Logger.d(e);
                            return;
                        }
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.authenticatorActivity.setTitleText(getString(R.string.text_for_authentication_number));
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        TaskQueue.getInstance();
        // The account reset runs as a queued heavy task rather than inline while the view is
        // created.
        TaskQueue.postHeavyTask(new ResetAccountRunnable(this));
        View inflate = layoutInflater.inflate(R.layout.phone_number_fragment, null);
        Button button = (Button) inflate.findViewById(R.id.submit);
        EditTextWithClearButtonWidget editTextWithClearButtonWidget = (EditTextWithClearButtonWidget) inflate.findViewById(R.id.phone_edit);
        this.phoneEdit = editTextWithClearButtonWidget.getEditText();
        this.countryButton = (Button) inflate.findViewById(R.id.select_country_code);
        editTextWithClearButtonWidget.setSubmitButton(button);
        // 3 is InputType.TYPE_CLASS_PHONE, which gives a phone keypad.
        this.phoneEdit.setInputType(3);
        try {
            // Uses the SIM country first and the device country when the SIM reports none; an
            // unknown code falls back to "KR".
            this.country = CountryCodes.getCountry(StringUtils.isBlank(DeviceIdentifier.getInstance().getSimCountryCode()) ? DeviceConfig.getInstance().getCountryCode() : DeviceIdentifier.getInstance().getSimCountryCode());
        } catch (UtilException e) {
            Logger.d(e);
            try {
                this.country = CountryCodes.getCountry("KR");
            } catch (UtilException e2) {
                Logger.d(e);
            }
        }
        this.countryButton.setText("(" + this.country.dialCode + ") " + this.country.name);
        this.countryButton.setOnClickListener(new CountryCodeClickListener(this));
        button.setOnClickListener(new HideKeyboardClickListener(this));
        this.phoneEdit.setOnEditorActionListener(new EditorSubmitListener(this));
        return inflate;
    }

    public void onResume() {
        super.onResume();
        // Sets the label again on every resume, so it reflects a country picked in
        // onActivityResult.
        this.countryButton.setText("(" + this.country.dialCode + ") " + this.country.name);
        getView().postDelayed(new FocusInputRunnable(this), 100);
    }
}
