/*
 * Opens the deadline time picker through VoteRegisterActivity.showTimePicker when its view is
 * clicked.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class VoteRegisterTimeClickListener implements View.OnClickListener {
    private final VoteRegisterActivity activity;
    VoteRegisterTimeClickListener(VoteRegisterActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { VoteRegisterActivity.showTimePicker(this.activity); }
}
