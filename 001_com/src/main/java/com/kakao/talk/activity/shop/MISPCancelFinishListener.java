/*
 * Positive button of the leave-payment dialog: cancels the dialog, then finishes MISPActivity with
 * RESULT_CANCELED so the caller sees the flow abandoned.
 */
package com.kakao.talk.activity.shop;

import android.app.Activity;
import android.content.DialogInterface;

final class MISPCancelFinishListener implements DialogInterface.OnClickListener {
  final MISPActivity activity;

  MISPCancelFinishListener(MISPActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
