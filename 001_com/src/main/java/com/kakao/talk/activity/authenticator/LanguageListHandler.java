/*
 * Builds the voice call form's language table from the server's language list. onSuccess maps each
 * language code to a LanguageInfo in verificationResults, replacing any earlier map, and
 * preselects the device's default language if the list includes it. handleResponse and
 * showErrorMessage both finish the activity after the base class has handled the reply.
 */
package com.kakao.talk.activity.authenticator;

import android.os.Message;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

import java.util.HashMap;
import java.util.Locale;

final class LanguageListHandler extends ApiResponseHandler {
    final VoiceCallFormActivity activity;

    LanguageListHandler(VoiceCallFormActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean handleResponse(ReadableObject response) {
        boolean handled = super.handleResponse(response);
        activity.finish();
        return handled;
    }

    @Override
    public final boolean showErrorMessage(Message msg) {
        boolean shown = super.showErrorMessage(msg);
        activity.finish();
        return shown;
    }

    @Override
    public final boolean onSuccess(ResponseParser response) {
        ReadableArray languages = ((ReadableObject) response).getArray(Constants.KEY_LANGUAGES);
        activity.verificationResults = new HashMap<String, LanguageInfo>();
        // A language code that appears twice overwrites its earlier entry in the map, so the
        // picker lists it only once.
        for (int index = 0; index < languages.size(); index++) {
            ReadableObject lang = languages.getObject(index);
            String languageCode = lang.getString(Constants.KEY_LANGUAGE_CODE);
            LanguageInfo info = new LanguageInfo(activity);
            info.displayName = lang.getString(Constants.KEY_DISPLAY_NAME);
            info.description = lang.getString(Constants.KEY_DESCRIPTION);
            activity.verificationResults.put(languageCode, info);
            // preselect the entry matching the device language
            if (Locale.getDefault().getLanguage().equals(languageCode)) {
                activity.resendText.setText(info.displayName);
                activity.statusText.setText(info.description);
                activity.phoneNumber = languageCode;
            }
        }
        return false;
    }
}
