/*
 * Handles the reply to the phone-number check sent by LocoConfigLoader.requestPhoneNumberUpdate.
 * When the result code maps to a valid or unknown phone-number status, it stores the phone token,
 * the GIF emotion list and the emoticon tag list in AppSettings. It then sends message 0 to the
 * caller's Handler, if one was given. Any other status leaves the settings alone and sends
 * nothing.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.activity.authenticator.PhoneNumberStatus;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class AuthResponseHandler extends MainApiHandler {
    final LocoConfigLoader owner;
    private final Handler handler;

    AuthResponseHandler(LocoConfigLoader instance, final Handler handler) {
        super(true);
        owner = instance;
        this.handler = handler;
    }

    @Override
    public boolean shouldHandleResult(int resultCode, ResponseParser response) {
        final ReadableObject result = (ReadableObject)response;
        switch (PhoneNumberStatus.fromCode(resultCode)) {
            case VALID_PHONE_NUMBER:
            case UNKNOWN:
                final String phoneToken = result.getString(Constants.PHONE_TOKEN);
                AppSettings.getInstance().setPhoneToken(phoneToken);
                final String gifEmotionList = result.getString(Constants.GIF_EMOTION_LIST);
                AppSettings.getInstance().setGifEmotionList(gifEmotionList);
                final String emoticonTagList = result.getString(Constants.EMOTICON_TAG_LIST);
                AppSettings.getInstance().setEmoticonTagList(emoticonTagList);
                // The caller's handler is optional: with a null handler the three values are still
                // stored, and only the notification is skipped.
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
                break;
            default :
                break;
        }
        // True is returned for every status, including the default branch, so this handler never
        // declines a result.
        return true;
    }
}
