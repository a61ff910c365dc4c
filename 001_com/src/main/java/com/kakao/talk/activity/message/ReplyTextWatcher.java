/*
 * Keeps the reply button enabled only while the input is non-empty. afterTextChanged checks length
 * alone, so a single space enables the button and an emptied field disables it. The other two
 * callbacks do nothing.
 */
package com.kakao.talk.activity.message;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

final class ReplyTextWatcher implements TextWatcher {
  final ReplyMessageHandler owner;
  final Button button;

  ReplyTextWatcher(final ReplyMessageHandler owner, final Button button) {
    this.owner = owner;
    this.button = button;
  }

  @Override
  public final void afterTextChanged(final Editable s) {
    if (s.length() > 0) {
      button.setEnabled(true);
    } else {
      button.setEnabled(false);
    }
  }

  @Override
  public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
  }

  @Override
  public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
  }
}
