/*
 * Runnable that asks the input method service to show the keyboard for the captured view. Nothing
 * happens until a caller runs or posts it, and the captured context is used at that time.
 */
package com.kakao.skeleton.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable {
  final Context context;
  final View view;

  ShowSoftInputTask(Context context, View view) {
    this.context = context;
    this.view = view;
  }

  @Override
  public final void run() {
    ((InputMethodManager)this.context.getSystemService("input_method"))
        .showSoftInput(this.view, 1);
  }
}
