/*
 * Ties the share checkbox to the agree checkbox on the terms screen: share is enabled only while
 * agree is checked.
 */
package com.kakao.talk.activity.media.location;

import android.widget.CompoundButton;

final class AgreeCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LocationServiceTermsActivity termsActivity;

    AgreeCheckedListener(LocationServiceTermsActivity activity) {
        termsActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        termsActivity.shareCheckBox.setEnabled(isChecked);
        if (!isChecked) {
            // Unchecking agree also clears share, so a disabled share box is never left checked.
            termsActivity.shareCheckBox.setChecked(isChecked);
        }
    }
}
