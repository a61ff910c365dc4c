/*
 * Click listener that makes no server request. It disables the today tab and calls showPasscode
 * directly on the activity.
 */
package com.kakao.talk.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class FindAuthResendListener implements OnClickListener {
  final FindAuthenticationNumberActivity activity;

  FindAuthResendListener(FindAuthenticationNumberActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    this.activity.database.disableTodayTab();
    this.activity.showPasscode();
  }
}
