/*
 * Positive-button handler for the upgrade dialog. It closes the dialog, clears
 * DialogHelper.upgradeDialogShown so the upgrade prompt may appear again, and opens account
 * settings from the captured activity through ActivityNavigator.
 */
package com.kakao.skeleton.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.kakao.talk.activity.ActivityNavigator;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ConfirmClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface,
                              final int n) {
        dialogInterface.cancel();
        DialogHelper.upgradeDialogShown = false;
        ActivityNavigator.openAccountSettings(this.activity);
    }
}
