/*
 * Screen for verifying by voice call. On creation it binds the result and resend text views, wires
 * the cancel button and requests the language list. The language button and resendText share one
 * click listener. requestVoiceCall sends the call request for phoneNumber with its own result
 * handler.
 */
package com.kakao.talk.activity.authenticator;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.url.ApiClient;

import java.util.Map;

public class VoiceCallFormActivity extends BaseActivity {
    /**
     * A single instance shared by the change-languages button and resendText, so both clicks go to
     * the same handler.
     */
    View.OnClickListener clickListener = new LanguagePickerClickListener(this);
    DialogInterface.OnClickListener dialogListener = new LanguageSelectListener(this);
    String phoneNumber;
    TextView resendText;
    TextView statusText;
    Map<String, LanguageInfo> verificationResults;

    /**
     * Requests a call to the number held in phoneNumber; the result goes to VoiceCallResultHandler.
     */
    static void requestVoiceCall(VoiceCallFormActivity activity) {
        ApiClient.requestVoiceCall(new VoiceCallResultHandler(activity), activity.phoneNumber);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.voice_verification_zipcode);
        this.resendText = (TextView) findViewById(R.id.btn_input_cancel);
        this.statusText = (TextView) findViewById(R.id.request_result);
        findViewById(R.id.cancel_button).setOnClickListener(new CancelClickListener(this));
        ApiClient.requestLanguageList(new LanguageListHandler(this));
        findViewById(R.id.change_languages).setOnClickListener(this.clickListener);
        this.resendText.setOnClickListener(this.clickListener);
    }
}
