package com.kakao.talk.activity.vote;

import android.view.View;

import com.kakao.talk.R;

final class VoteRegisterSubmitClickListener implements View.OnClickListener {
    final VoteRegisterActivity activity;
    VoteRegisterSubmitClickListener(VoteRegisterActivity activity) { this.activity = activity; }
    @Override
    public void onClick(View arg0) {
        // Checks run in this order: choices, then deadline, then title. The first failure alerts
        // and stops. A true validateChoice means the choices are rejected.
        if (activity.validateChoice()) {
            this.activity.showAlert(R.string.message_for_min_choice_message);
        } else if (!VoteRegisterActivity.checkDeadline(this.activity.deadline.getTimeInMillis())) {
            this.activity.showAlert(R.string.message_for_invalid_time);
        } else if (this.activity.validateTitle()) {
            // Submit stays disabled while the request runs. The task passed along re-enables it.
            this.activity.submitButton.setEnabled(false);
            this.activity.createVoteItem(new VoteRegisterEnableButtonTask(this));
        } else {
            this.activity.showAlert(R.string.message_for_title);
        }
    }
}
