/*
 * Negative button of the leave-payment dialog: it only cancels the dialog, leaving MISPActivity
 * and its page as they were.
 */
package com.kakao.talk.activity.shop;

import android.content.DialogInterface;

final class MISPCancelListener implements DialogInterface.OnClickListener {
  final MISPActivity activity;

  MISPCancelListener(MISPActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
  }
}
