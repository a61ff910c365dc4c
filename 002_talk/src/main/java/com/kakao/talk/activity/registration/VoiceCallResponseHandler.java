/*
 * Handles the reply to a voice call request. On success it stores the returned session key, marks
 * that a voice call was requested, and shows a message whose callback finishes the form. On
 * failure it reads the status code and message. At the daily voice call limit it shows an error
 * dialog with the reason and a tappable support address chosen by region. Every failure then falls
 * back to base failure handling.
 */
package com.kakao.talk.activity.registration;

import android.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.image.ResultCode;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;

final class VoiceCallResponseHandler extends ErrorReporter {
    /**
     * Package visible so EmailSupportClickListener, FinishActivityRunnable and
     * VoiceCallFinishOkListener can reach the form through this handler.
     */
    final VoiceCallFormActivity activity;

    VoiceCallResponseHandler(VoiceCallFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ApiResponse response) {
        String sessionKey = response.getString(PrefKeys.SESSION_KEY);
        AppPreferences appPreferences = AppPreferences.getInstance();
        appPreferences.setSessionId(sessionKey);
        appPreferences.putBoolean(PrefKeys.VOICE_CALL_REQUESTED, true);
        this.activity.dialogHelper.showMessageResourceWithCallback(R.string.message_for_requested_voicecall, new FinishActivityRunnable(this));
        return true;
    }

    @Override
    public final boolean onFailure(ApiResponse response) {
        ResultCode resultCode = null;
        String message = null;
        // A failed read is logged and leaves both the code and the message null.
        try {
            resultCode = ResultCode.fromCode(response.getInt(PrefKeys.STATUS));
            message = (String) response.get(PrefKeys.MESSAGE);
        } catch (Exception e) {
            Logger.errorStack(e);
        }
        switch (resultCode) {
            case ExceedDailyRequestLimitVoiceCall:
                View inflate = LayoutInflater.from(this.activity.self).inflate(R.layout.registration_error_view, null);
                TextView reasonText = (TextView) inflate.findViewById(R.id.reason);
                TextView emailText = (TextView) inflate.findViewById(R.id.email);
                reasonText.setText(message);
                // The default address is replaced for the Korea and Japan regions; for Korea the
                // email line is also hidden, so no support link is shown.
                String email = "help-global@support.example";
                if (this.activity.user.isKoreaRegion()) {
                    email = "help-kr@support.example";
                    emailText.setVisibility(View.GONE);
                } else if (this.activity.user.isJapanRegion()) {
                    email = "help-jp@support.example";
                }
                // The address is shown as underlined, colored HTML after the localized prompt;
                // tapping it opens the mail that EmailSupportClickListener fills in.
                emailText.setText(Html.fromHtml(this.activity.getString(R.string.message_for_question_send_to_email) + " <font " + "color=\"#356BCD\"" + "><u>" + email + "</u></font>"));
                emailText.setOnClickListener(new EmailSupportClickListener(this, email));
                new AlertDialog.Builder(this.activity.self).setView(inflate).setPositiveButton(R.string.OK, new VoiceCallFinishOkListener(this)).show();
                break;
            default:
                break;
        }
        return super.onFailure(response);
    }
}
