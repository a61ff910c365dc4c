/*
 * Negative-button handler of the report dialog; it does nothing, and AlertDialog dismisses itself
 * after the button click.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    final ChatReportHelper helper;
    
    CancelDialogListener(final ChatReportHelper helper) {
        this.helper = helper;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
    }
}
