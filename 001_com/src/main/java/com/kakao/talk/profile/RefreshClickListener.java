/*
 * Passes taps on the menu area to the listener's editUserUuidFirst; ignored while no listener is
 * set.
 */
package com.kakao.talk.profile;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
  final ProfileHolder owner;

  RefreshClickListener(ProfileHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    if (owner.listener != null) owner.listener.editUserUuidFirst();
  }
}
