/*
 * Enables the terms screen's send-location button only while the share checkbox is checked, and
 * disables it again when the box is unchecked.
 */
package com.kakao.talk.activity.media.location;

import android.widget.CompoundButton;

final class ShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LocationServiceTermsActivity termsActivity;

    ShareCheckedListener(LocationServiceTermsActivity activity) {
        termsActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        termsActivity.sendLocationButton.setEnabled(isChecked);
    }
}
