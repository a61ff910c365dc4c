/*
 * Flips the anonymous check box on each click, so a click on the listened view checks or unchecks
 * the box.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class VoteRegisterFirstCheckToggleListener implements View.OnClickListener {
    private final VoteRegisterActivity activity;
    VoteRegisterFirstCheckToggleListener(VoteRegisterActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.anonymousCheck.setChecked(!activity.anonymousCheck.isChecked()); }
}
