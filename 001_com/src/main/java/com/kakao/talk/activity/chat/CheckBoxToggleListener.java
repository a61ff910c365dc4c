/*
 * Flips the block dialog's checkbox when its confirm text is clicked, so BlockConfirmListener sees
 * the new state when the dialog is confirmed.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListener implements View.OnClickListener
{
    final CheckBox checkBox;
    
    CheckBoxToggleListener(final CheckBox checkBox) {
        this.checkBox = checkBox;
    }
    
    @Override
    public final void onClick(final View view) {
        this.checkBox.setChecked(this.checkBox.isChecked() ^ true);
    }
}
