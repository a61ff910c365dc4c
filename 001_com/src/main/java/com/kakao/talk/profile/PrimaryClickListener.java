/*
 * Passes taps on the primary button to the holder's listener as openNameEditor; ignored while no
 * listener is set.
 */
package com.kakao.talk.profile;

import android.view.View;

final class PrimaryClickListener implements View.OnClickListener {
  final ProfileHolder owner;

  PrimaryClickListener(ProfileHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    if (owner.listener != null) owner.listener.openNameEditor();
  }
}
