/*
 * Handles taps on the add button. After the duplicate check, it disables the button and starts
 * submitChoice with a VoteChoiceAddEnableTask that can switch the button back on.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class VoteChoiceAddSubmitListener implements View.OnClickListener {
    final VoteChoiceAddActivity activity;
    VoteChoiceAddSubmitListener(VoteChoiceAddActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // A choice that is already listed is rejected: alert and stop.
        if (this.activity.isDuplicateChoice()) {
            this.activity.showDuplicateChoiceToast();
            return;
        }
        // The button is disabled first so that a second tap cannot submit again while the request
        // is out.
        this.activity.addButton.setEnabled(false);
        this.activity.submitChoice(new VoteChoiceAddEnableTask(this));
    }
}
