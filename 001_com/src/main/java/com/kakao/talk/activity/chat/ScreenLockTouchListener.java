/*
 * Root view touch filter that swallows every touch while the proximity sensor reports on, and lets
 * touches through otherwise.
 */
package com.kakao.talk.activity.chat;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.vox.manager.ProximitySensorManager;

final class ScreenLockTouchListener implements OnTouchListener {
  ScreenLockTouchListener(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    // Returning true consumes the event, so no child view receives it.
    if (ProximitySensorManager.getInstance().isProximityOn()) {
      Logger.verbose("Root View OnTouch : ScreenLock");
      return true;
    }
    Logger.verbose("Root View OnTouch : not ScreenLock");
    return false;
  }

  final ChatRoomActivity chatRoomActivity;
}
