/*
 * Flips the multiple-choice check box on each click, so a click on the listened view checks or
 * unchecks the box.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class VoteRegisterSecondCheckToggleListener implements View.OnClickListener {
    private final VoteRegisterActivity activity;
    VoteRegisterSecondCheckToggleListener(VoteRegisterActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.multipleCheck.setChecked(!activity.multipleCheck.isChecked()); }
}
