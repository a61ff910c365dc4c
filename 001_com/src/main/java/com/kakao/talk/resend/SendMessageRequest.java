/*
 * Sends one chat message, with or without a file. send() builds or restores a ChatSendingLog and
 * saves it. It then either asks for a translation, whose TranslateCallback later calls doSend, or
 * calls doSend directly. doSend moves long text into a file and picks create-and-write when
 * isUnsent() is true, otherwise write. It runs that call at once, after an upload, or after the
 * user confirms a large upload. state goes from Ready to Sending and ends as Done or Cancelled
 * through completeSending, which both execute (the result path) and onOmission (the failure path)
 * call.
 */
package com.kakao.talk.resend;

import android.net.Uri;
import android.os.Handler;

import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.Priority;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.net.UploadRequest;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.plusfriend.FileType;
import com.kakao.talk.plusfriend.FileUploader;
import com.kakao.talk.plusfriend.MessageSyncManager;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.MediaPathResolver;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class SendMessageRequest extends ResendTask {
    /**
     * Passed to the create-and-write call; it comes from the chat room's isNotifyEnabled() or is
     * set to true by markCreated.
     */
    boolean created;
    ChatSendingLog chatLog;
    private Handler handler;
    private SendState state = SendState.Ready;
    private MessageType messageType;
    /**
     * Can be rewritten before it is sent: doSend shortens long text, and TranslateCallback appends
     * a translation.
     */
    String message;
    private BaseMessageHandler sendRequest;
    /**
     * When set, merged into a newly built chat log's attachment.
     */
    JSONObject extra;
    Priority attachment;
    /**
     * Max id from MessageReadTracker for this chat; it is passed to the write call and to
     * loadSyncState after a JSON-based result.
     */
    long unreadCount;
    long[] userIds;

    /**
     * With a null chat room, chatId, userIds, created and unreadCount keep their defaults, and a
     * subclass must set them, as BroadcastChatRequest does.
     */
    protected SendMessageRequest(ChatRoom chatRoom, String message, Handler handler) {
        this.message = message;
        this.handler = handler;
        this.messageType = MessageType.Text;
        if (chatRoom != null) {
            this.chatId = chatRoom.getChatId();
            this.userIds = chatRoom.getMemberList().getUserIds();
            this.created = chatRoom.isNotifyEnabled();
            this.unreadCount = MessageReadTracker.getInstance().getMaxId(this.chatId);
        }
    }

    /**
     * Without an exception it shows a short resource message; with one it logs the exception and
     * shows a dialog. Either way the log then goes to onOmission and is marked Failed.
     */
    private void reportSendResult(int messageRes, ChatSendingLog chatSendingLog, Exception exception) {
        if (exception == null) {
            DialogHelper.showResMessage(messageRes);
        } else {
            Logger.error(exception);
            DialogHelper.showResMessageDialog(messageRes);
        }
        onOmission(chatSendingLog);
    }

    void doSend(BaseMessageHandler baseMessageHandler, MessageType messageType, UploadRequest uploadRequest) {
        // long texts travel as a file attachment, the message keeps only the beginning
        if (this.message != null && this.message.length() > 1000) {
            // Example: a 1500-character text is written whole, as UTF-8, to a temp file sent as a
            // LongMessage attachment. The message itself becomes its first 1000 characters, two
            // newlines and a label. A write error escapes doSend as IllegalStateException.
            File newDeletableTempFile = ApplicationHelper.getInstance().newDeletableTempFile();
            try {
                FileUtils.writeStringToFile(newDeletableTempFile, this.message, "UTF-8");
            } catch (IOException e) {
                throw new IllegalStateException("cannot write the long message file", e);
            }
            uploadRequest.setUri(Uri.fromFile(newDeletableTempFile));
            uploadRequest.setFile(newDeletableTempFile);
            uploadRequest.setAttachment(FileType.LongMessage);
            this.message = this.message.substring(0, 1000) + "\n\n" + GlobalApplication.getInstance2().getString(R.string.label_for_div_in_long_text_message_pref);
        }
        Runnable createAndWriteRunnable;
        if (isUnsent()) {
            // Create-and-write needs user ids. Without them the request is set to Cancelled and
            // the log is marked Failed through onOmission, and nothing is sent.
            if (this.userIds == null) {
                Logger.error("userIds = null   when isCreateAndWrite = true");
                this.state = SendState.Cancelled;
                onOmission(this.chatLog);
                Logger.error("userIds = null when isCreateAndWrite = true");
                return;
            }
            createAndWriteRunnable = new CreateAndWriteRunnable(this, baseMessageHandler, messageType, uploadRequest);
        } else {
            createAndWriteRunnable = new WriteRunnable(this, baseMessageHandler, messageType, uploadRequest);
        }
        // Runs the call now when there is no file, or when the file already has an uploaded path
        // (restored by prepareChatLog on a retry). Otherwise it uploads first. A 10,000,000-byte
        // file exceeds 9437184 and needs the user's confirmation unless isSecured() is true.
        if (!uploadRequest.hasFile() || uploadRequest.hasUploadedFilePath()) {
            createAndWriteRunnable.run();
        } else if (NetworkConnectivityReceiver.isSecured() || uploadRequest.getFile().length() <= 9437184) {
            FileUploader.getInstance().uploadFileData(baseMessageHandler, uploadRequest, createAndWriteRunnable);
        } else {
            // large upload over mobile network: ask the user first
            NotificationHelper notificationHelper = new NotificationHelper(ActivityStatusManager.getInstance().getCurrentActivity());
            int messageRes = R.string.warning_for_mobile_network;
            int confirmRes = R.string.label_for_confirm_send;
            int cancelRes = R.string.Cancel;
            // Confirm uploads and then runs the chosen runnable through ConfirmSendRunnable;
            // Cancel marks the log Failed through FailRunnable.
            notificationHelper.showConfirmWithLabels(messageRes, new ConfirmSendRunnable(this, baseMessageHandler, uploadRequest, createAndWriteRunnable), new FailRunnable(this), confirmRes, cancelRes);
        }
    }

    /**
     * On the first send it builds the log. The temp id is the current time in ms, the offset and
     * client message id are in seconds, a blank message is stored as "", and the URI and extra are
     * copied in. On a later call it reuses the log and restores the uploaded path, name and any
     * positive width and height, so doSend can skip the upload. It then takes the file type and
     * file from the message type and URI. A null type or an exception goes to reportSendResult,
     * which leaves state Cancelled, so send() returns null.
     */
    private ChatSendingLog prepareChatLog() {
        try {
            if (this.chatLog == null) {
                this.chatLog = new ChatSendingLog();
                this.chatLog.setTempId(System.currentTimeMillis());
                this.chatLog.setChatId(this.chatId);
                this.chatLog.setOffset((int) (Calendar.getInstance().getTimeInMillis() / 1000));
                this.chatLog.setType(this.messageType);
                this.chatLog.setMessage(StringUtils.isBlank(this.message) ? "" : this.message);
                this.chatLog.setClientMessageId((int) (System.currentTimeMillis() / 1000));
                if (this.statistics.getUri() != null) {
                    this.chatLog.setUri(this.statistics.getUri());
                }
                if (this.extra != null) {
                    this.chatLog.mergeAttachment(this.extra);
                }
            } else {
                JSONObject attachment = this.chatLog.getAttachment();
                if (attachment.has(Constants.KEY_ATTACHMENT_PATH)) {
                    this.statistics.setUploadedFilePath(attachment.getString(Constants.KEY_ATTACHMENT_PATH));
                    this.statistics.setName(attachment.getString(Constants.NAME_KEY));
                    if (attachment.optInt(Constants.WIDTH_KEY, 0) > 0 && attachment.optInt(Constants.HEIGHT_KEY, 0) > 0) {
                        this.statistics.setWidth(attachment.getInt(Constants.WIDTH_KEY));
                        this.statistics.setHeight(attachment.getInt(Constants.HEIGHT_KEY));
                    }
                }
            }
            Uri uri = this.statistics.getUri();
            FileType fileType = MessageType.toFileType(this.messageType, uri);
            // The file path is resolved only when both a URI and a file type exist; a message
            // without a URI gets a null file.
            File file = (uri == null || fileType == null) ? null : new File(MediaPathResolver.getFilePath(uri, fileType));
            if (fileType == null) {
                Logger.error("wrong mesageType");
                reportSendResult(R.string.error_message_for_fail_sending, this.chatLog, null);
                return this.chatLog;
            }
            this.statistics.setAttachment(fileType);
            this.statistics.setFile(file);
            this.statistics.setName(this.chatLog.getAttachmentTitle());
        } catch (Exception e) {
            reportSendResult(R.string.message_for_no_decrypt_chat_log, this.chatLog, e);
        } finally {
            // Runs on every path, including the failure return, so the log is always saved as
            // Sending and handed to statistics.
            this.chatLog.setStatus(SendingStatus.Sending);
            this.chatLog.resetOffset();
            SendingLogManager.getInstance().saveLog(this.chatLog);
            this.statistics.setChatLog(this.chatLog);
        }
        return this.chatLog;
    }

    /**
     * Only a request in Sending becomes Done, and a Done request that is still unsent posts
     * messageSentKey with logId. A request in any other state becomes Cancelled. For example, a
     * failure during prepareChatLog, while still Ready, leaves it Cancelled.
     */
    private void completeSending() {
        if (this.state == SendState.Sending) {
            this.state = SendState.Done;
            if (isUnsent()) {
                NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.messageSentKey, Long.valueOf(this.logId));
                return;
            }
            return;
        }
        this.state = SendState.Cancelled;
    }

    protected final void setAttachmentUri(Uri uri) {
        this.statistics.setUri(uri);
    }

    @Override
    protected final void execute(ReadableObject readableObject, ChatLog chatLog, UploadRequest uploadRequest) {
        completeSending();
        if (chatLog != null) {
            if (chatLog != null) {
                boolean z;
                File file = uploadRequest.getFile();
                MessageType chatLogType = chatLog.getChatLogType();
                if (file != null && chatLogType == this.messageType) {
                    switch (chatLogType) {
                        case Photo:
                        case Video:
                        case Audio:
                        case Contact:
                            z = false;
                            try {
                                JSONObject jSONObject = new JSONObject(chatLog.getAttachment());
                                z = jSONObject.has(Constants.CACHE_KEY);
                                if (z) {
                                    FileCache.store(jSONObject.getString(Constants.CACHE_KEY), String.valueOf(this.logId), file);
                                }
                            } catch (Exception e) {
                                Logger.warn(e);
                            }
                            if (chatLogType == MessageType.Audio && z && file != null) {
                                try {
                                    if (file.toString().contains(ApplicationHelper.getInstance().getTempDir().toString())) {
                                        file.delete();
                                        break;
                                    }
                                } catch (Exception e2) {
                                    Logger.warn(e2);
                                    break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            if (!this.cancelled && readableObject.getSourceType() == SourceType.JsonBased) {
                new MessageSyncManager(null).loadSyncState(this.logId, this.unreadCount);
            }
        }
    }

    protected final void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    @Override
    protected final void onOmission(ChatSendingLog chatSendingLog) {
        super.onOmission(chatSendingLog);
        chatSendingLog.setStatus(SendingStatus.Failed);
        SendingLogManager.getInstance().saveLog(chatSendingLog);
        completeSending();
    }

    protected final void setUserIds(long[] userIds) {
        this.userIds = userIds;
    }

    @Override
    protected boolean shouldResend() {
        return isUnsent();
    }

    /**
     * Returns the prepared log right after starting the send, while the translation, upload and
     * API calls may still be pending; it returns null when prepareChatLog failed.
     */
    public final ChatSendingLog send() {
        boolean translating = true;
        ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(this.chatId);
        ChatSendingLog prepareChatLog = prepareChatLog();
        if (this.state == SendState.Cancelled) {
            return null;
        }
        this.sendRequest = createCallback(this.handler, prepareChatLog);
        this.state = SendState.Sending;
        // Translates only text in a push-enabled room when translation is available. It also skips
        // a log that is filtered or already marked KoJpSucceed, which TranslateCallback sets, so a
        // retry is not translated twice.
        if (chatRoom != null && chatRoom.isPushEnabled() && AppSettings.getInstance().isTranslateAvailable() && prepareChatLog.getType() == MessageType.Text && prepareChatLog.getTemporaryState() != com.kakao.talk.db.model.SendState.KoJpSucceed && !prepareChatLog.isFiltered()) {
            // the translation callback sends the message when it is done
            ApiClient.translate(new TranslateCallback(this, prepareChatLog, this.sendRequest), this.message);
        } else {
            translating = false;
        }
        if (!translating) {
            doSend(this.sendRequest, prepareChatLog.getType(), this.statistics);
        }
        return prepareChatLog;
    }

    protected final void setChatLog(ChatSendingLog chatSendingLog) {
        this.chatLog = chatSendingLog;
    }

    /**
     * Sets the created flag that CreateAndWriteRunnable passes to createAndWrite;
     * BroadcastChatRequest calls it.
     */
    protected final void markCreated() {
        this.created = true;
    }
}
