/*
 * Button handler that first cancels the dialog, then asks ApplicationHelper to terminate the whole
 * app.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

import com.kakao.skeleton.application.ApplicationHelper;

final class ExitClickListener implements DialogInterface.OnClickListener {
    ExitClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        ApplicationHelper.getInstance().terminateApp();
    }
}
