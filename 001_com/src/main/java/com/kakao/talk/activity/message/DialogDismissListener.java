/*
 * Positive-button listener for the options dialog. Its onClick is empty, so the button does
 * nothing beyond AlertDialog's standard dismissal after a click.
 */
package com.kakao.talk.activity.message;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  final BaseMessageController owner;

  DialogDismissListener(final BaseMessageController owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
