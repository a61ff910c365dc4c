/*
 * On a successful response, copies the ids in the room's member list into the activity's memberIds
 * array and refreshes the room profile.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;

final class MemberIdsResponseHandler extends MainApiHandler {
  MemberIdsResponseHandler(ChatRoomActivity chatRoomActivity) {
    this.chatRoomActivity = chatRoomActivity;
  }

  @Override
  public final boolean onSuccess(ResponseParser parser) {
    // Only the first success fills the array; later ones leave it as it is. The handler returns
    // true on every call.
    if (chatRoomActivity.memberIds == null) {
      ChatRoom chatRoom = chatRoomActivity.getChatRoomManager().getChatRoom();
      chatRoomActivity.memberIds = new long[chatRoom.getMemberList().getMemberIds().size()];
      int i = 0;
      while (i < this.chatRoomActivity.memberIds.length) {
        chatRoomActivity.memberIds[i] = ((Long) chatRoom.getMemberList().getMemberIds().get(i)).longValue();
        i += 1;
      }
      chatRoomActivity.refreshChatRoomProfile();
    }
    return true;
  }

  final ChatRoomActivity chatRoomActivity;
}
