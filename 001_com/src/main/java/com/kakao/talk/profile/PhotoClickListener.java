/*
 * Passes taps on the pending-request arrow to the holder's listener as editUserUuidSecond, doing
 * nothing while no listener is set.
 */
package com.kakao.talk.profile;

import android.view.View;

final class PhotoClickListener implements View.OnClickListener {
  final ProfileHolder owner;

  PhotoClickListener(ProfileHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    if (owner.listener != null) owner.listener.editUserUuidSecond();
  }
}
