/*
 * Negative button of the non-cancelable install prompt: dismisses the dialog, then finishes
 * MISPActivity with RESULT_CANCELED, so refusing the install ends the flow.
 */
package com.kakao.talk.activity.shop;

import android.app.Activity;
import android.content.DialogInterface;

final class MISPDismissFinishListener implements DialogInterface.OnClickListener {
  final MISPActivity activity;

  MISPDismissFinishListener(MISPActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.setResult(Activity.RESULT_CANCELED);
    activity.finish();
  }
}
