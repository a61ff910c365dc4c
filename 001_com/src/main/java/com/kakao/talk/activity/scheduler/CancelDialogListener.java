/*
 * Negative-button handler for the delete confirmation dialog; it only dismisses the dialog and
 * leaves the schedule untouched.
 */
package com.kakao.talk.activity.scheduler;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
  final DeleteClickListener parent;

  CancelDialogListener(final DeleteClickListener parent) {
    this.parent = parent;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
