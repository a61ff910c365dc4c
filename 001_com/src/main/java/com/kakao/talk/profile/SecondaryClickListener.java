/*
 * Passes taps on the join area, shown when no user id exists, to openDeleteOption; ignored while
 * no listener is set.
 */
package com.kakao.talk.profile;

import android.view.View;

final class SecondaryClickListener implements View.OnClickListener {
  final ProfileHolder owner;

  SecondaryClickListener(ProfileHolder profileHolder) {
    owner = profileHolder;
  }

  @Override
  public final void onClick(View view) {
    if (owner.listener != null) owner.listener.openDeleteOption();
  }
}
