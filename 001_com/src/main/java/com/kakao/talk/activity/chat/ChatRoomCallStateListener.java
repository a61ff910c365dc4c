/*
 * Reacts to voice call state changes by logging whether swipe is enabled or disabled, then asking
 * the activity to refresh its sliding-menu state through CallStateUiUpdater.
 */
package com.kakao.talk.activity.chat;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.manager.CallStateListener;
import com.kakao.talk.vox.manager.VoxCallState;

final class ChatRoomCallStateListener implements CallStateListener {
  ChatRoomCallStateListener(final ChatRoomActivity chatRoomActivity) {
    super();
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void onStateChanged(VoxCallState prevState, VoxCallState currentState) {
    // A repeated notification of the same state does nothing.
    if (prevState == currentState) {
      return;
    }
    if (currentState == VoxCallState.DISCONNECTED) {
      Logger.verbose("MvoipStatusChanged : MvoipStatus is DisConnected. enable swipe");
    } else {
      Logger.verbose("MvoipStatusChanged : MvoipStatus is not DisConnected. disable swipe");
    }
    // runOnUiThread runs the updater at once when already on the UI thread and posts it otherwise.
    chatRoomActivity.runOnUiThread(new CallStateUiUpdater(this));
  }

  final ChatRoomActivity chatRoomActivity;
}
