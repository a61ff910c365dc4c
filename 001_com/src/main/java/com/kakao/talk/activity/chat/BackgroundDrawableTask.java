/*
 * Applies a loaded background drawable to the chat room once ResultTask has put it in result. The
 * small image view loses both its image and its background first. A nine-patch drawable then goes
 * to that small view, and any other drawable goes to the full background view.
 */
package com.kakao.talk.activity.chat;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.util.ResultTask;

final class BackgroundDrawableTask extends ResultTask<Drawable> {
  BackgroundDrawableTask(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final void run() {
    chatRoomActivity.backgroundImageSmall.setImageDrawable(null);
    BaseCompatibility.getInstance().setBackground(chatRoomActivity.backgroundImageSmall, null);
    if ((result instanceof NinePatchDrawable)) {
      ChatRoomBackground.getInstance().applyDrawableBackground(this.chatRoomActivity.chatRoomId, result, this.chatRoomActivity.backgroundImageSmall);
      return;
    }
    ChatRoomBackground.getInstance().applyDrawableBackground(this.chatRoomActivity.chatRoomId, result, this.chatRoomActivity.backgroundImage);
  }

  final ChatRoomActivity chatRoomActivity;
}
