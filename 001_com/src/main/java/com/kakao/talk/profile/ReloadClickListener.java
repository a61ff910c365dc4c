/*
 * Passes taps on the empty area, shown for uuid state 0, to editUserUuidFirst; ignored while no
 * listener is set.
 */
package com.kakao.talk.profile;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
  final ProfileHolder owner;

  ReloadClickListener(ProfileHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    if (owner.listener != null) owner.listener.editUserUuidFirst();
  }
}
