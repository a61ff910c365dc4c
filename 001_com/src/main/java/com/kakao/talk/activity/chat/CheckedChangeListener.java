/*
 * Keeps the report dialog's positive button enabled exactly while its checkbox is checked.
 * showReportDialog disables the button first, so the box must be ticked before reporting.
 */
package com.kakao.talk.activity.chat;

import android.widget.Button;
import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final Button button;
    final ChatReportHelper helper;
    
    CheckedChangeListener(final ChatReportHelper helper, final Button button) {
        this.helper = helper;
        this.button = button;
    }
    
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean enabled) {
        this.button.setEnabled(enabled);
    }
}
