/*
 * Handles the server's reply to a chat send. On success it resolves the room the message landed in
 * and updates the room's title and read and update markers from stored chat logs. It then marks
 * the ChatSendFactory's sending log as sent, saves it, and queues SendTask on the repository's
 * task runner. Cancellation and failure both go to the factory's onSendFailed. SendTask reads the
 * factory back through the sender field.
 */
package com.kakao.talk.net.send;

import android.os.Handler;

import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.chatlog.SendStatus;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.messenger.ChatLogRepository;
import com.kakao.talk.messenger.ChatRoomCache;
import com.kakao.talk.messenger.SendingLogManager;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.RequestSender;

import java.util.List;

/**
 * Callback for {@link com.kakao.talk.net.send.ChatSendFactory}.
 *
 * @see com.kakao.talk.net.send.ChatSendFactory
 */
final class ChatSendHandler extends ErrorReporter {
  /**
   * Package-visible so SendTask can read chatRoomId and context after the send.
   */
  final ChatSendFactory sender;

  ChatSendHandler(final ChatSendFactory sender, final Handler handler) {
    super(handler);
    this.sender = sender;
  }

  @Override
  public final boolean send(final ApiResponse result) {
    // Stays 0 if the response has no chatId and no room is created.
    long roomId = 0;
    boolean renewedRoom = false;
    if (result.has(PrefKeys.chatId)) {
      roomId = result.getLong(PrefKeys.chatId);
    }

    // updating chatlog
    ChatLogRepository dao = new ChatLogRepository(result);
    // A non-null room means one was created from this response. Its id replaces the response
    // chatId, and renewedRoom skips the update-time change and deferred save below.
    ChatRoom chatRoom = dao.createChatRoom(true);
    if (chatRoom != null) {
      roomId = chatRoom.getId();
      renewedRoom = true;
    }

    ChatLog chatLogForSent = dao.loadChatLogById(roomId, true);
    if (chatLogForSent != null) {
      dao.renameChatRoom(roomId, chatLogForSent.getMessage());
    }

    // A non-empty list replaces the log found by id with its last entry, so the newest log drives
    // the read marker. Only a Text message renames the room again.
    List<ChatLog> chatLogList = dao.loadChatLogsFrom(roomId, true);
    if (chatLogList != null && chatLogList.size() > 0) {
      chatLogForSent = chatLogList.get(chatLogList.size() - 1);
      if (chatLogForSent.getMessageType() == MessageType.Text) {
        // adjust room info if sending message type is text.
        dao.renameChatRoom(roomId, chatLogForSent.getMessage());
      }
    }

    ChatRoom targetRoom = ChatRoomCache.getInstance().getRoom(roomId);
    if (chatLogForSent != null) {
      targetRoom.setLastReadLogId(chatLogForSent.getLogId());
      // For an existing room only: stamp its last update with the log's time and defer saving the
      // room as a repository task.
      if (!renewedRoom) {
        targetRoom.setLastUpdatedAt(chatLogForSent.getCreatedAt());
        dao.addTask(new SendCompleteCallback(this, targetRoom));
      }
    }

    // Must be set before runTasks, because SendTask and the async id request read chatRoomId.
    sender.chatRoomId = roomId;
    sender.sendingLog.setStatus(SendStatus.Sent);

    SendingLogManager.getInstance().addLogAndSave(sender.sendingLog);

    dao.runTasks(new SendTask(this, result, chatLogForSent));

    if (sender.isAsyncIdRequired()) {
      RequestSender.getInstance().sendAsyncId(null, sender.chatRoomId);
    }

    return true;
  }

  @Override
  public final boolean cancel(final ApiResponse result) {
    // Cancel and fail are handled the same way; cancel also reports the event as handled by
    // returning true.
    sender.onSendFailed();

    return true;
  }

  @Override
  public final void fail(final ApiResponse result) {
    sender.onSendFailed();
  }
}
