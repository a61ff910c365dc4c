/*
 * Validates the vote form on a submit tap and starts submitVote only when every check passes. The
 * button stays disabled until a VoteRegisterEnableButtonTask turns it back on.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

import com.kakao.talk.R;

final class VoteRegisterSubmitClickListener implements View.OnClickListener {
    final VoteRegisterActivity activity;
    VoteRegisterSubmitClickListener(VoteRegisterActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View arg0) {
        // Checks run in this order: choices, then deadline, then title. The first failure alerts
        // and stops. Duplicate choices are rejected.
        if (VoteRegisterActivity.hasDuplicateChoices(activity)) {
            VoteRegisterActivity.showTopToast(this.activity, R.string.message_for_min_choice_message);
        } else if (!VoteRegisterActivity.isValidDeadline(this.activity.deadline.getTimeInMillis())) {
            VoteRegisterActivity.showTopToast(this.activity, R.string.message_for_invalid_time);
        } else if (this.activity.hasTitle()) {
            // The button is disabled before sending so that repeated taps cannot start a second
            // submission.
            this.activity.submitButton.setEnabled(false);
            VoteRegisterActivity.submitVote(this.activity, new VoteRegisterEnableButtonTask(this));
        } else {
            VoteRegisterActivity.showTopToast(this.activity, R.string.message_for_title);
        }
    }
}
