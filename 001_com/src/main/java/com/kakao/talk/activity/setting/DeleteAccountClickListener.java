/*
 * On click, asks the server for the user's credit balance, and RefundCreditCheckTask decides from
 * the reply what the delete flow does next.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

import com.kakao.talk.url.ApiClient;

final class DeleteAccountClickListener implements View.OnClickListener {
    final DeleteAccountActivity activity;

    DeleteAccountClickListener(final DeleteAccountActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(final View view) {
        ApiClient.requestCreditBalance(new RefundCreditCheckTask(this));
    }
}
