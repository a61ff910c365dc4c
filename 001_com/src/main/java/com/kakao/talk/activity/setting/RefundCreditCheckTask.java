/*
 * Success handler for the credit balance check in the delete-account flow.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.R;
import android.content.Intent;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RefundCreditCheckTask extends ApiResponseHandler {
    final DeleteAccountClickListener listener;

    RefundCreditCheckTask(final DeleteAccountClickListener listener) {
        super(true);
        this.listener = listener;
    }

    @Override public boolean onSuccess(final ResponseParser responseParser) {
        // A credit above zero opens RefundCreditActivity for a result with request code 911, which
        // the activity's result callback must match. Zero or less shows a resource message
        // instead.
        if (((ReadableObject)responseParser).getInt(Constants.KEY_CREDIT) > 0) {
            final Intent intent = new Intent(this.listener.activity.activity, RefundCreditActivity.class);
            this.listener.activity.startActivityForResult(intent, 911);
        } else {
            this.listener.activity.dialogHelper.showMessageResource(R.string.refund_credit_check_on_success);
        }
        return true;
    }
}
