/*
 * Flips the report dialog's checkbox when its confirm text is clicked; setChecked then fires
 * CheckedChangeListener, which enables or disables the report button to match.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener
{
    final CheckBox checkBox;
    final ChatReportHelper helper;
    
    CheckBoxClickListener(final ChatReportHelper helper, final CheckBox checkBox) {
        this.helper = helper;
        this.checkBox = checkBox;
    }
    
    @Override
    public final void onClick(final View view) {
        this.checkBox.setChecked(this.checkBox.isChecked() ^ true);
    }
}
