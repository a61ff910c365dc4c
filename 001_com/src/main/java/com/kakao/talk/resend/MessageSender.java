/*
 * Sends one message to a list of receivers, one receiver at a time. The setters for text,
 * attachment, URI, chat room and room id must be called before startSending, because sendByType
 * reads them. startSending posts a start message, wraps the API handler in a SendStepListener and
 * sends to the receiver at receiverIndex. NextStepRunnable later calls sendByType again with
 * nextReceiverId(). The chosen send path stores its request in currentTask, and for text and media
 * also its chat log in chatLog, which cancel() uses.
 */
package com.kakao.talk.resend;

import android.net.Uri;
import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.model.attachment.Shareable;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.plusfriend.FileUploader;

import java.util.ArrayList;
import java.util.List;

public final class MessageSender {
    Uri attachmentUri;
    private Shareable chatRoom;
    ChatSendingLog chatLog;
    UploadRequest attachment;
    /**
     * Position of the next receiver in receiverIds; nextReceiverId and getRemainingIds both read
     * from here.
     */
    int receiverIndex;
    ResendTask currentTask;
    boolean cancelled = false;
    MessageType messageType;
    List<Long> sentIds = new ArrayList();
    String text;
    private long roomId;
    long[] receiverIds;

    public MessageSender(long[] receiverIds, MessageType messageType) {
        this.receiverIds = receiverIds;
        this.messageType = messageType;
    }

    /**
     * Chooses the send path by messageType. KakaoLink builds and sends a Link request inline with
     * the chat room template's text. The media and text types queue a LoadMessageRunnable.
     * PlusViral sends an IdResendTask for roomId. Any other type throws IllegalArgumentException.
     */
    final void sendByType(Handler handler, long receiverId) {
        switch (this.messageType) {
            case KakaoLink:
                try {
                    // Needs setChatRoom before a KakaoLink send; any exception here, including a
                    // null chatRoom, is caught below.
                    SendMessageRequest text = new SendTaskBuilder(ChatRoom.create(Long.MIN_VALUE, new long[]{receiverId}), MessageType.Link).setHandler(handler).setText(this.chatRoom.getTemplate().getText()).build();
                    text.cancel();
                    if (this.attachment != null) {
                        text.setStatistics(this.attachment);
                    }
                    text.send();
                    this.currentTask = text;
                    return;
                } catch (Exception e) {
                    Logger.error(e);
                    // Failure for this receiver is reported as handler message 1 with no payload,
                    // the same signal LoadMessageRunnable sends on an IOException.
                    handler.sendMessage(handler.obtainMessage(1, null));
                    return;
                }
            case Photo:
            case Video:
            case Audio:
            case Contact:
            case Text:
                TaskQueue.getInstance();
                // Queued rather than run inline; the runnable sets currentTask and chatLog on this
                // sender only after its send returns.
                TaskQueue.postRemoteTask(new LoadMessageRunnable(this, handler, receiverId));
                return;
            case PlusViral:
                new IdResendTask(handler, this.roomId, Long.MIN_VALUE, new long[]{receiverId}).send();
                return;
            default:
                throw new IllegalArgumentException("unsupported type " + this.messageType);
        }
    }

    /**
     * Returns -1 once every receiver has been reached; for example, with receiverIds {5, 7} and
     * receiverIndex 2 the result is -1.
     */
    public final long nextReceiverId() {
        if (this.receiverIndex < this.receiverIds.length) {
            return this.receiverIds[this.receiverIndex];
        }
        return -1;
    }

    public final void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public final void setAttachmentUri(Uri uri) {
        this.attachmentUri = uri;
    }

    public final void startSending(ApiResponseHandler<ReadableObject> apiResponseHandler) {
        SendStepListener sendStepListener = new SendStepListener(this, apiResponseHandler, apiResponseHandler);
        apiResponseHandler.sendMessage(apiResponseHandler.obtainStartMessage());
        sendByType(sendStepListener, nextReceiverId());
    }

    public final void setAttachment(UploadRequest uploadRequest) {
        this.attachment = uploadRequest;
    }

    public final void setChatRoom(Shareable shareable) {
        this.chatRoom = shareable;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Sets the cancelled flag. If a send already produced a chat log, FileUploader is also told it
     * is completed; before that, chatLog is null and only the flag changes.
     */
    public final void cancel() {
        this.cancelled = true;
        if (this.chatLog != null) {
            FileUploader.getInstance().notifyCompleted(this.chatLog);
        }
    }

    public final List<Long> getSentIds() {
        return this.sentIds;
    }

    public final UploadRequest getAttachment() {
        return this.attachment;
    }

    /**
     * Copies the ids from receiverIndex to the end; for example, with receiverIds {4, 8, 9} and
     * receiverIndex 1 the result is [8, 9].
     */
    public final List<Long> getRemainingIds() {
        List<Long> arrayList = new ArrayList(this.receiverIds.length);
        for (int i = this.receiverIndex; i < this.receiverIds.length; i++) {
            arrayList.add(Long.valueOf(this.receiverIds[i]));
        }
        return arrayList;
    }
}
