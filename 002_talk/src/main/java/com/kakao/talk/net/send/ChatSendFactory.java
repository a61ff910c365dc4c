package com.kakao.talk.net.send;

import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.chatlog.ChatSendingLog;
import com.kakao.talk.chatlog.SendStatus;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.messenger.ChatLogStore;
import com.kakao.talk.messenger.MediaUpload;
import com.kakao.talk.messenger.SendingLogManager;

/**
 * One outgoing chat message. send() stores it as a sending log (the room shows it at once), then
 * hands it to RequestSender: to the room (DispatchTask, sendMessageLog) or, for a room that the
 * server has not created yet, to its members (DispatchAltTask, sendUpload). ChatSendHandler
 * applies the reply.
 */
public final class ChatSendFactory {
  private final Handler handler;
  private final ChatRoom room;
  private final long lastLogId;
  private final MediaUpload attachment;
  private SendState state = SendState.Ready;
  final ChatSendingLog sendingLog;

  /** Room of the message; from the reply once sent. */
  long chatRoomId;
  /** Room the text goes to. */
  long textPayload;
  /** The message text. */
  String chat;
  /** The sending log's id, sent as the message serial. */
  long context;
  /** Members of a room that is not created yet. */
  long[] filePayload;
  /** Whether the server creates the room for those members. */
  boolean fileInfo;

  private ChatSendFactory(Handler handler, ChatRoom room, ChatSendingLog sendingLog, MediaUpload attachment, long lastLogId) {
    this.handler = handler;
    this.room = room;
    this.sendingLog = sendingLog;
    this.attachment = attachment;
    this.lastLogId = lastLogId;
    this.chatRoomId = room.getChatId();
  }

  private static ChatSendingLog newLog(ChatRoom room, MessageType type, String message) {
    ChatSendingLog log = new ChatSendingLog();
    log.setChatId(room.getChatId());
    log.setType(type);
    log.setMessage(message);
    log.setCreatedAt((int) (System.currentTimeMillis() / 1000));
    log.saveTempId(-System.currentTimeMillis());
    return log;
  }

  public static ChatSendFactory forText(Handler handler, ChatRoom room, String text, long lastLogId) {
    return new ChatSendFactory(handler, room, newLog(room, MessageType.Text, text), null, lastLogId);
  }

  public static ChatSendFactory forAttachment(Handler handler, ChatRoom room, Uri uri, MessageType type, long lastLogId) {
    ChatSendingLog log = newLog(room, type, "");
    log.setContentUri(uri);
    return new ChatSendFactory(handler, room, log, new MediaUpload(uri, type), lastLogId);
  }

  /** Sends a stored log again; its content uri, if any, is uploaded again. */
  public static ChatSendFactory forResend(ChatRoom room, ChatSendingLog log, long lastLogId) {
    Uri uri = log.getContentUri();
    return new ChatSendFactory(null, room, log, uri != null ? new MediaUpload(uri, log.getType()) : null, lastLogId);
  }

  public final void send() throws SendException {
    if (state != SendState.Ready) {
      throw new SendException("already " + state);
    }
    state = SendState.Sending;
    sendingLog.setStatus(SendStatus.Sending);
    SendingLogManager.getInstance().addLogAndSave(sendingLog);

    chat = sendingLog.getMessage();
    context = sendingLog.getEffectiveId();
    textPayload = room.getChatId();
    filePayload = room.getMemberIds();
    fileInfo = room.isNewRoom();
    ChatSendHandler callback = new ChatSendHandler(this, handler);
    if (room.isNewRoom()) {
      new DispatchAltTask(this, callback, attachment).run();
    } else {
      new DispatchTask(this, callback, attachment).run();
    }
  }

  /** A room created by this message gets its id announced (sendAsyncId). */
  final boolean isAsyncIdRequired() {
    return fileInfo;
  }

  final void onSendFailed() {
    state = SendState.Cancelled;
    sendingLog.setStatus(SendStatus.Failed);
    SendingLogManager.getInstance().addLogAndSave(sendingLog);
  }

  final void finishSending() {
    state = SendState.Done;
  }

  /** The log the server returned for this message, kept unless an older one is already stored. */
  final void applySentChatLog(ChatLog chatLog) {
    if (chatLog.getLogId() > lastLogId) {
      ChatLogStore.getInstance().save(chatLog);
    }
  }
}
