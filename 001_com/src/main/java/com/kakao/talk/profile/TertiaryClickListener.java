/*
 * Passes taps on the tertiary button to the holder's listener as openStatusEditor; ignored while
 * no listener is set.
 */
package com.kakao.talk.profile;

import android.view.View;

final class TertiaryClickListener implements View.OnClickListener {
  final ProfileHolder owner;

  TertiaryClickListener(ProfileHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    if (owner.listener != null) owner.listener.openStatusEditor();
  }
}
