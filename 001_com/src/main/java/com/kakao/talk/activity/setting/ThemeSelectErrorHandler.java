/*
 * Handles failed API responses during theme selection. A NeedToLogin status shows a confirm dialog
 * whose two actions are LoginRetryRunnable and ThemeSelectReloadRunnable. Any other status except
 * UnknownError applies the selected theme directly, and UnknownError does nothing further.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.PurchaseErrorCode;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.net.ResultCode;

final class ThemeSelectErrorHandler extends ApiResponseHandler {
    final ThemeSelectActivity activity;

    ThemeSelectErrorHandler(ThemeSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onFailure(int status, ResponseParser response) {
        // The response is cast to ReadableObject only so it can be logged.
        Logger.log(((ReadableObject)response).toString());
        if (status == PurchaseErrorCode.NeedToLogin.getCode()) {
            this.activity.dialogHelper.showConfirm(R.string.theme_select_error_on_failure, new LoginRetryRunnable(this), new ThemeSelectReloadRunnable(this));
        } else if (status != ResultCode.UnknownError.getCode()) {
            this.activity.applySelectedTheme();
        }

        return false;
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        // When an error message is delivered, the selected theme is still applied.
        this.activity.applySelectedTheme();
        return false;
    }
}
