/*
 * Click handler that builds a chat room shortcut intent from the room and its image view and sends
 * it as a broadcast.
 */
package com.kakao.talk.activity.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.util.IntentFactory;

final class MultiChatRoomShareClickListener implements View.OnClickListener
{
  final ImageView imageView;
  final MultiChatRoomInformationActivity activity;

  MultiChatRoomShareClickListener(MultiChatRoomInformationActivity activity, ImageView imageView)
  {
    this.activity = activity;
    this.imageView = imageView;
  }

  @Override
  public final void onClick(View view)
  {
    Intent shortcutIntent = IntentFactory.createChatRoomShortcutIntent(this.activity.activity, this.activity.chatRoom, this.imageView);
    // sendBroadcast returns nothing, so this handler gets no result back from any receiver.
    this.activity.sendBroadcast(shortcutIntent);
  }
}
