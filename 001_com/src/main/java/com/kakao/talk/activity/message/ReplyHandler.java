/*
 * Handles the API response for a reply sent from a ReplyMessageHandler popup. processMessage sets
 * the room's unread count to 0 through ChatLogManager and syncs its logs. It then broadcasts reply
 * completion for owner.chatRoomId through HomeBroadcaster and records page action P001.
 */
package com.kakao.talk.activity.message;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.launcher.HomeBroadcaster;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.plusfriend.ChatLogManager;

final class ReplyHandler extends ApiResponseHandler<ReadableObject> {
  final ReplyMessageHandler owner;

  ReplyHandler(final ReplyMessageHandler owner) {
    super(true);
    this.owner = owner;
  }

  @Override
  public final boolean processMessage(final Message msg) {
    final ChatLogManager chatLogManager = new ChatLogManager(owner.chatRoomId);
    chatLogManager.setUnreadCount(0);
    chatLogManager.syncAll();
    HomeBroadcaster.sendReplyComplete(owner.chatRoomId);
    // The action value separates the two entry points: 2 when owner.isPushMessage is true, 1
    // otherwise.
    if (owner.isPushMessage) {
      PageTracker.getInstance().logActionWithMap("P001", 2, null, LogFilterMode.OMISSION);
    } else {
      PageTracker.getInstance().logActionWithMap("P001", 1, null, LogFilterMode.OMISSION);
    }
    return false;
  }
}
