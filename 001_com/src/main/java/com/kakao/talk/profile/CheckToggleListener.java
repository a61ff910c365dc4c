/*
 * A tap on the bottom area hands the inverse of the checkbox's current state to the listener's
 * updateProfileSetting; the box itself is not changed here.
 */
package com.kakao.talk.profile;

import android.view.View;

final class CheckToggleListener implements View.OnClickListener {
  final ProfileHolder owner;

  CheckToggleListener(ProfileHolder owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    boolean newChecked = !owner.checkBox.isChecked();
    if (owner.listener != null) owner.listener.updateProfileSetting(newChecked);
  }
}
