/*
 * Shows the owner's options dialog. onCreateView assigns that dialog before it attaches this
 * listener.
 */
package com.kakao.talk.activity.message;

import android.view.View;

final class ShowDialogListener implements View.OnClickListener {
  final BaseMessageController owner;

  ShowDialogListener(final BaseMessageController owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View v) {
    owner.dialog.show();
  }
}
