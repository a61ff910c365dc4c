/*
 * Toggles the emoticon section from its button. It shows message 3, brings the section to the
 * front and mirrors the section's new visibility in the toggle. It then clears the pressed look,
 * runs any pending resumeCallback, and collapses the call view while the call state is not
 * disconnected.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.vox.manager.VoxCallState;
import com.kakao.talk.vox.manager.VoxManager;

final class EmoticonButtonClickListener implements OnClickListener {
  EmoticonButtonClickListener(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void onClick(View view) {
    chatRoomActivity.showMessage(3);
    chatRoomActivity.emoticonSection.bringToFront();
    // toggleVisibility's return value is taken as the section's new shown state.
    if (chatRoomActivity.emoticonSection.toggleVisibility()) {
      chatRoomActivity.emoticonToggle.setChecked(true);
    } else {
      chatRoomActivity.emoticonToggle.setChecked(false);
    }
    view.setPressed(false);
    if (this.chatRoomActivity.resumeCallback != null) {
      this.chatRoomActivity.resumeCallback.run();
    }

    if (this.chatRoomActivity.callInformView != null && VoxManager.getInstance().getRawStatus() != VoxCallState.DISCONNECTED) {
      this.chatRoomActivity.callInformView.collapseCallInformLayout();
    }
  }

  final ChatRoomActivity chatRoomActivity;
}
