/*
 * Close-button listener for DefaultMessageController. It sets VoxManager's pending join room id to
 * 0, then finishes the activity without opening any chat room.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.vox.manager.VoxManager;

final class CloseClickListener implements View.OnClickListener {
  final DefaultMessageController controller;
  final Activity activity;

  CloseClickListener(final DefaultMessageController controller, final Activity activity) {
    this.controller = controller;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    VoxManager.getInstance().setPendingJoinRoomId(0);
    activity.finish();
  }
}
