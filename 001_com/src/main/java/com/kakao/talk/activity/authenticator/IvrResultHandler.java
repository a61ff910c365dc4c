/*
 * Handles the reply to the call request sent by the IVR screen's support button. On success it
 * stores the device token and retry interval, reduces the status message to its digits, starts a
 * phone call to them and sets ivrRequested, so the fragment's next resume begins polling. Every
 * result code returns true.
 */
package com.kakao.talk.activity.authenticator;

import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.ResultCode;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class IvrResultHandler extends ApiResponseHandler {
    final IvrCallFragment fragment;

    IvrResultHandler(IvrCallFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final boolean shouldHandleResult(int resultCode, ResponseParser response) {
        ReadableObject root = (ReadableObject) response;
        switch (ResultCode.fromCode(resultCode)) {
            case Success:
                String deviceToken = root.getString(Constants.KEY_DEVICE_TOKEN);
                IvrCallFragment ivrCallFragment = this.fragment;
                ivrCallFragment.settings.setDeviceToken(deviceToken);
                ivrCallFragment.retryInterval = root.getInt(Constants.KEY_RETRY_INTERVAL);
                ivrCallFragment = this.fragment;
                // dial the number shown to the user, digits only
                Object[] args = new Object[1];
                // For example, "Call 02-555-0100" becomes "025550100", giving the URI
                // "tel:025550100".
                args[0] = this.fragment.settings.getStatusMessage().replaceAll("[^0-9]", "");
                // ACTION_CALL dials without asking the user and needs the CALL_PHONE permission;
                // without it, startActivity throws a SecurityException.
                ivrCallFragment.startActivity(new Intent("android.intent.action.CALL", Uri.parse(String.format("tel:%s", args))));
                ivrCallFragment.ivrRequested = true;
            default:
                return true;
        }
    }
}
