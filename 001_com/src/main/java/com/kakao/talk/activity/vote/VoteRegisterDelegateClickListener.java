/*
 * Opens the deadline date picker through VoteRegisterActivity.showDatePicker when its view is
 * clicked.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class VoteRegisterDelegateClickListener implements View.OnClickListener {
    private final VoteRegisterActivity activity;
    VoteRegisterDelegateClickListener(VoteRegisterActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { VoteRegisterActivity.showDatePicker(this.activity); }
}
