/*
 * Handles the response to an account API call made from ThirdPartyKakaoAccountActivity. A -302
 * status opens the returned redirect URL as a send or view intent, passes any authorization code
 * back as the activity's OK result, and then finishes the activity. Any other status shows the
 * server's message in a dialog. The handler keeps only a reference to the activity, and onResult
 * returns false in both branches.
 */
package com.kakao.talk.activity.kakaoaccount;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;

final class AccountRedirectHandler extends ApiResponseHandler {

    final ThirdPartyKakaoAccountActivity activity;



    AccountRedirectHandler(ThirdPartyKakaoAccountActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onResult(int status, ResponseParser parser) {
        // The parser is cast directly to ReadableObject, so a parser of any other type throws
        // ClassCastException here.
        ReadableObject result = (ReadableObject) parser;

        // -302는 Redirect

        switch (status) {
            case -302:

                if (result.has(Constants.REDIRECT_URL)) {
                    String location = result.getString(Constants.REDIRECT_URL);
                    if (!StringUtils.isBlank(location)) {
                        try {
                            Logger.verbose("redirectURL is" + location);
                            // The prefix decides the intent action: a send prefix gets ACTION_SEND
                            // and a view prefix gets ACTION_VIEW. Any other URL is opened with
                            // ACTION_VIEW only in SIGNUP_AUTHORIZE mode; in other modes it is
                            // ignored.
                            if (location.startsWith(Constants.SEND_URL_PREFIX)) {
                                this.activity.startActivity(new Intent(Intent.ACTION_SEND).setData(Uri.parse(location)));
                            } else if (location.startsWith(Constants.VIEW_URL_PREFIX)) {
                                this.activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(location)));
                            } else if (this.activity.authType == AuthMode.SIGNUP_AUTHORIZE ) {  // connect login
                                this.activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(location)));
                            }
                        } catch (ActivityNotFoundException e) {
                            NotificationHelper.showAlert(R.string.text_for_failed_app_launch);
                            Logger.error(e);
                        }
                    }
                }

                if (result.has(Constants.AUTHORIZATION_CODE)) {
                    String authorizationCode = result.getString(Constants.AUTHORIZATION_CODE);
                    // The result is set only for a non-blank code; otherwise the activity finishes
                    // without calling setResult here.
                    if (!StringUtils.isBlank(authorizationCode)) {
                        Intent intent = new Intent();
                        intent.putExtra(Constants.EXTRA_AUTHORIZATION_CODE, authorizationCode);
                        this.activity.setResult(Activity.RESULT_OK, intent);
                    }
                }

                // Finish runs for every -302 response, even one that carries neither a redirect
                // URL nor a code.
                this.activity.finish();

                break;

            default:
                if (result.has(Constants.MESSAGE)) {
                    NotificationHelper.showDialog(result.getString(Constants.MESSAGE), null, false);
                }
                break;
        }

        return false;
    }
}
