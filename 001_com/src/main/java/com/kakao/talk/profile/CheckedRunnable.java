/*
 * Applies a checked state to the profile checkbox when run; ProfileHolder.setCheckedDeferred
 * queues it through checkBox.post.
 */
package com.kakao.talk.profile;

final class CheckedRunnable implements Runnable {
  final ProfileHolder owner;
  final boolean checked;

  CheckedRunnable(ProfileHolder profileHolder, boolean checked) {
    this.owner = profileHolder;
    this.checked = checked;
  }

  @Override
  public final void run() {
    owner.checkBox.setChecked(checked);
  }
}
