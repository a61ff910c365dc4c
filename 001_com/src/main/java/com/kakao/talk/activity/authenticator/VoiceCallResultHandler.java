/*
 * Handles the server's reply to the form's voice call request. Success stores the device token and
 * shows a message whose callback, SuccessRunnable, finishes the form with RESULT_OK. Reaching the
 * daily voice call limit shows the server's message in a dialog with an OK button, plus a contact
 * button for non-Korean accounts, and returns false. Every other code returns true.
 */
package com.kakao.talk.activity.authenticator;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ResultCode;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class VoiceCallResultHandler extends ApiResponseHandler {
    VoiceCallResultHandler(VoiceCallFormActivity activity) {
        super(true);
        this.activity = activity;
    }

    final VoiceCallFormActivity activity;

    @Override
    public final boolean shouldHandleResult(int resultCode, ResponseParser response) {
        ReadableObject root = (ReadableObject) response;
        switch (ResultCode.fromCode(resultCode)) {
            case Success:
                String deviceToken = root.getString(Constants.KEY_DEVICE_TOKEN);
                activity.database.setDeviceToken(deviceToken);
                activity.dialogHelper.showMessageResourceWithCallback(R.string.description_for_voicecall_phonenumber_success, new SuccessRunnable(this));
                break;
            case ExceedDailyRequestLimitVoiceCall:
                // optString with "" gives an empty message if the reply has none.
                String message = root.optString(Constants.KEY_MESSAGE, "");
                ((TextView) LayoutInflater.from(activity.activity).inflate(R.layout.center_text, null).findViewById(R.id.center_text)).setText(message);
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity.activity).setMessage(message).setNegativeButton((int) R.string.ok, new ConfirmDialogListener(this));
                // Korean accounts get only the OK button, handled by ConfirmDialogListener; other
                // accounts can also reach customer service through HelpDialogListener.
                if (!AppSettings.getInstance().isKoreanAccount()) {
                    alertBuilder.setPositiveButton((int) R.string.menu_for_contact_kakao, new HelpDialogListener(this));
                }
                alertBuilder.show();
                return false;
            default:
                break;
        }
        return true;
    }
}
