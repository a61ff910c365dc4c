/*
 * Go-view button listener. It marks the controller as moved, sets VoxManager's pending join room
 * id to 0, and calls redirectToChatRoom with the IncomingInfo captured when bindData ran.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.manager.VoxManager;

final class GoViewClickListener implements View.OnClickListener {
  final IncomingInfo info;
  final Activity activity;
  final DefaultMessageController controller;

  GoViewClickListener(final DefaultMessageController controller, final IncomingInfo info, final Activity activity) {
    this.controller = controller;
    this.info = info;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Logger.debug(
        "DefaultMessageActivityController::goView.setOnClickListener()       info.chatRoomId : %s    info.message : %s",
        info.chatRoomId, info.message);

    // Set before the redirect finishes the activity. When MessageActivity.finish then calls
    // controller.onDestroy, moveTaskToBack is skipped.
    controller.movedToBack = true;
    VoxManager.getInstance().setPendingJoinRoomId(0);
    BaseMessageController.redirectToChatRoom(activity, info);
  }
}
