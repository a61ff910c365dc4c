/*
 * Holds the state behind one open chat room: the room, a timeline built from ChatLogCache, a list
 * copy of that timeline, the room's sending logs and a cache of item views. reloadChatLogs
 * (through load, loadFromStart and reloadAndNotify) swaps in the room from ChatRoomCache and
 * rebuilds the timeline and lists. Network work (log fetches, missing logs, unread sync, read
 * status) goes through RequestSender or TaskQueue with callback objects that receive this
 * presenter. Sends build a sender through ChatSendFactory with the store's last log id for the
 * room. Polling runs NetworkCheckTask on a shared executor and is skipped for Plus chats.
 */
package com.kakao.talk.messenger;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.item.ActionChatItem;
import com.kakao.talk.activity.chat.item.AppLinkItemView;
import com.kakao.talk.activity.chat.item.AppLinkView;
import com.kakao.talk.activity.chat.item.AudioItem;
import com.kakao.talk.activity.chat.item.ChatTimerItem;
import com.kakao.talk.activity.chat.item.CompactItem;
import com.kakao.talk.activity.chat.item.DateItem;
import com.kakao.talk.activity.chat.item.DefaultChatItem;
import com.kakao.talk.activity.chat.item.DownloadItem;
import com.kakao.talk.activity.chat.item.EventPeriodView;
import com.kakao.talk.activity.chat.item.FeedItem;
import com.kakao.talk.activity.chat.item.ImageItem;
import com.kakao.talk.activity.chat.item.JsonMessageItem;
import com.kakao.talk.activity.chat.item.MultiImageItem;
import com.kakao.talk.activity.chat.item.NoticeChatItem;
import com.kakao.talk.activity.chat.item.PhotoItem;
import com.kakao.talk.activity.chat.item.PlusAudioItem;
import com.kakao.talk.activity.chat.item.ProfileChatItem;
import com.kakao.talk.activity.chat.item.ReplyItem;
import com.kakao.talk.activity.chat.item.SendingItem;
import com.kakao.talk.activity.chat.item.StringCallback;
import com.kakao.talk.activity.chat.item.ThumbnailItem;
import com.kakao.talk.activity.chat.item.VideoChatItem;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.chatlog.ChatSendingLog;
import com.kakao.talk.chatlog.SendStatus;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.TimeLineCollection;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ClientType;
import com.kakao.talk.net.RequestSender;
import com.kakao.talk.net.send.ChatSendFactory;
import com.kakao.talk.net.send.SendException;
import com.kakao.talk.view.ChatItemView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.apache.commons.io.FileUtils;

public final class ChatRoomPresenter extends ContextHolder {
    /**
     * Event keys sent to EventHub together with a chat id: loadFromStart sends KEY_ACTION_PREF and
     * scheduleChatLogLoad sends KEY_RELOAD_PREF. The values come from PrefKeys.
     */
    public static final String KEY_ACTION_PREF = PrefKeys.CHAT_ACTION;
    public static final String KEY_MESSAGE_PREF = PrefKeys.CHAT_MESSAGE;

    public static final String KEY_UPDATE_PREF = PrefKeys.CHAT_UPDATE;

    public static final String KEY_RELOAD_PREF = PrefKeys.CHAT_RELOAD;

    /** Notified with the chat id when a room's sending logs change. */
    public static final String KEY_RECENT_PREF = "chatSendingLogs";

    /**
     * Temporary ids are the negated current time in milliseconds, so they are always negative. The
     * constructor looks a room up in the cache only for a positive id, and sendReadStatus returns
     * early when its first id is positive.
     */
    public static long generateTempId() {
        return System.currentTimeMillis() * -1;
    }

    /**
     * Handle of the repeating NetworkCheckTask, or null when no polling runs. startPolling sets
     * it; stopPolling cancels and clears it under this object's lock.
     */
    private ScheduledFuture pollingFuture = null;

    /**
     * Taken from LocoManager, so the polling task runs on that shared executor and not on a thread
     * of its own.
     */
    private ScheduledExecutorService scheduler = LocoManager.getInstance().getUpSeenExecutor();

    private AppPreferences preferences;

    private ChatLogStore chatLogStore;

    /**
     * String keys: a log's timestamp for ChatLog items and the effective id for ChatSendingLog
     * items.
     */
    private Map itemViewCache = new HashMap();

    /**
     * Handed to contact items in getViewFor: a JsonMessageItem for the user's own logs and a
     * ReplyItem for other senders.
     */
    private StringCallback inputCallback = new ChatInputCallback(this);

    private TimeLineCollection timeLine;

    /**
     * chatLogs holds the timeline's elements, and sendingLogs comes from SendingLogManager. Both
     * are replaced, not edited in place, whenever the collections are reset or reloaded.
     */
    private List chatLogs;

    private List sendingLogs;

    /**
     * stopPolling(true) sends an empty message with code 0 to this handler.
     */
    final Handler handler = new ReadMarkHandler(this);
    ChatRoom chatRoom;
    /**
     * These fields are volatile, so a write from one thread is seen by reads on another.
     * syncUnreadCount reads cachedReadId and syncCount to decide whether to read ChatLogStore
     * again, and loadNewChatLogs sets loading while a missing-log request is out.
     */
    volatile long cachedReadId = 0;
    volatile boolean loading = false;
    volatile int syncCount = 0;

    /**
     * A positive id is first looked up in ChatRoomCache. Otherwise, or on a cache miss, a new
     * ChatRoom is built from the id, the stored user id and the given member ids.
     */
    public ChatRoomPresenter(Context context, long chatId, long[] memberIds) {
        super(context);
        Logger.debugArgs("create %s, %s", Long.valueOf(chatId), memberIds);
        this.preferences = AppPreferences.getInstance();
        this.chatLogStore = ChatLogStore.getInstance();
        if (chatId > 0) {
            this.chatRoom = ChatRoomCache.getInstance().getRoom(chatId);
        }
        if (this.chatRoom == null) {
            // The stored user id is parsed as a long, so a non-numeric value throws
            // NumberFormatException here.
            this.chatRoom = new ChatRoom(chatId, Long.parseLong(this.preferences.getUserId()), memberIds);
            // Only a newly built room for which isNewRoom() is true and which is a multi-chat
            // takes the default notification setting.
            if (this.chatRoom.isNewRoom() && this.chatRoom.isMultiChat()) {
                this.chatRoom.setNotificationOn(this.preferences.isDefaultNotificationOn());
            }
        }
        // Starts with an empty timeline and empty lists, so the getters return empty data until a
        // reload fills them.
        resetCollections();
    }

    /**
     * Negates the id, so applying it twice gives the id back: 42 becomes -42, and -42 becomes 42.
     */
    public static long toTempId(long id) {
        return id * -1;
    }

    /**
     * Builds a room from a response, then moves each loaded log's sender watermark to that log's
     * id. It returns null when the repository builds no room, and in that case no tasks are
     * queued.
     */
    static ChatRoom createChatRoom(ApiResponse commonObject, long j) {
        Logger.debug("commonObj : " + commonObject);
        ChatLogRepository builder = new ChatLogRepository(commonObject);
        ChatRoom room = builder.createChatRoom(true);
        if (room == null) {
            return null;
        }
        long chatId = room.getChatId();
        List list = builder.loadChatLogs(chatId);
        if (list != null && list.size() > 0) {
            for (ChatLog chatLog : (List<ChatLog>) list) {
                room.updateWatermark(chatLog.getUserId(), chatLog.getLogId());
            }
            // Only JSON-based clients set the room's last log id, and it is taken from the final
            // list entry. For example, logs 7, 8 and 9 set it to 9.
            if (commonObject.getClientType() == ClientType.JsonBased) {
                room.setLastLogId(((ChatLog) list.get(list.size() - 1)).getLogId());
            }
        }
        // Persisting is handed to the repository's queued tasks, followed by ChatLogUnreadTask. The room is returned right after
        // this call.
        builder.runTasks(new ChatLogUnreadTask(commonObject, list, j, chatId));
        return room;
    }

    /**
     * Applies the room of a response to the cached room (or a new one) and queues its save.
     * Returns null when the response holds no room.
     */
    static ChatRoom refreshRoom(ApiResponse response, long chatRoomId) {
        ChatLogRepository repository = new ChatLogRepository(response);
        ChatRoom chatRoom = repository.upsertChatRoom(ChatRoomCache.getInstance().getRoom(chatRoomId), true);
        repository.runTasks(null);
        return chatRoom;
    }

    /**
     * After the saves of a JSON-based response carrying logs have run: an open room of that chat
     * reloads its logs from the cache, which now reaches chatLogId.
     */
    public static void scheduleChatLogLoad(long chatRoomId, long chatLogId) {
        Logger.debugArgs("schedule chatLog load %s, %s", Long.valueOf(chatRoomId), Long.valueOf(chatLogId));
        EventHub.getInstance().notifyWith(KEY_RELOAD_PREF, Long.valueOf(chatRoomId));
    }

    /**
     * The status is set before the save, so the saved log already reads Sent.
     */
    public static void markSent(ChatSendingLog chatSendingLog) {
        chatSendingLog.setStatus(SendStatus.Sent);
        SendingLogManager.getInstance().addLogAndSave(chatSendingLog);
    }

    /**
     * ResponseCallbackHandler keeps j and the runnable. The request carries j and the ids in jArr.
     */
    public static void requestChatRoom(Runnable runnable, long j, long[] jArr) {
        ResponseCallbackHandler responseCallbackHandler = new ResponseCallbackHandler(j, runnable);
        RequestSender.getInstance().sendIdList(responseCallbackHandler, j, jArr);
    }

    public static void sendReadStatus(long j, long j2) {
        // Proceeds only when j is not positive and j2 is not negative. A stored last read id of 0
        // or less also sends nothing. For example, j = -5 and j2 = 300 with a last read id of 12
        // sends 300 and 12.
        if (j > 0 || j2 < 0) {
            return;
        }
        long e = ChatLogStore.getInstance().getLastReadId(j2);
        if (e > 0) {
            ReadStatusCallback readStatusCallback = new ReadStatusCallback(j, j2);
            RequestSender.getInstance();
            RequestSender.sendTwoIds(readStatusCallback, j2, e);
        }
    }

    /**
     * Acts only when the last cached log is ahead of the room's last log id, for example 105 in
     * the cache against 100 in the room. Plus chats skip the missing-log fetch but still get the
     * session timestamp. An empty cache does nothing.
     */
    static void loadNewChatLogs(ChatRoomPresenter presenter, long chatId) {
        List list = ChatLogCache.getInstance().getLogs(chatId);
        int size = list.size();
        if (size > 0) {
            ChatLog lastLog = (ChatLog) list.get(size - 1);
            long lastSyncedLogId = presenter.chatRoom.getLastLogId();
            long logId = lastLog.getLogId();
            if (logId > lastSyncedLogId) {
                if (!presenter.chatRoom.isPlusChat()) {
                    // loading is set before the request and cleared when fetchMissingLogs returns
                    // false, so a request that was not sent never leaves loading true.
                    presenter.loading = true;
                    MissingLogsCallback missingLogsCallback = new MissingLogsCallback(presenter);
                    if (!RequestSender.getInstance().fetchMissingLogs(missingLogsCallback, chatId, logId)) {
                        presenter.loading = false;
                    }
                }
                // The session gets the newest cached log id and is closed at once. sendReadMark
                // uses the same open, set and close order.
                ChatRoomSession chatRoomSession = new ChatRoomSession(chatId);
                chatRoomSession.setTimestamp(logId);
                chatRoomSession.close();
            }
        }
    }

    /**
     * A file already on disk for this key and chat id is read as UTF-8 and applied at once;
     * otherwise the resource is downloaded through ResourceDownloadCallback. The presenter's
     * context must be a ChatRoomActivity, or the cast throws ClassCastException.
     */
    static void loadResourceFile(ChatRoomPresenter presenter, String key) throws IOException {
        ResourceRepository resourceManager = ResourceRepository.getInstance();
        File file = ResourceRepository.getFile(key, String.valueOf(presenter.chatRoom.getChatId()));
        if (file.exists()) {
            ((ChatRoomActivity) presenter.context).applyResource(FileUtils.readFileToString(file, "UTF-8"));
            return;
        }
        ResourceDownloadCallback resourceDownloadCallback = new ResourceDownloadCallback(presenter, resourceManager, key);
        RequestSender.getInstance();
        RequestSender.downloadResource(resourceDownloadCallback, key);
    }

    /**
     * clearLoading and resetSyncCount set the field on the given presenter and return the new
     * value, so a caller can use them inside an expression.
     */
    static boolean clearLoading(ChatRoomPresenter presenter) {
        presenter.loading = false;
        return false;
    }

    static int resetSyncCount(ChatRoomPresenter presenter) {
        presenter.syncCount = 0;
        return 0;
    }

    /**
     * Returns the old count and stores count + 1: a syncCount of 2 returns 2 and leaves 3. The
     * read and the write are two separate steps on the volatile field.
     */
    static int incrementSyncCount(ChatRoomPresenter presenter) {
        int count = presenter.syncCount;
        presenter.syncCount = count + 1;
        return count;
    }

    /**
     * Creates new objects rather than clearing the old ones, so any list handed out earlier keeps
     * its contents.
     */
    private void resetCollections() {
        this.timeLine = new TimeLineCollection();
        this.chatLogs = new ArrayList();
        this.sendingLogs = new ArrayList();
    }

    public final ChatRoom getChatRoom() {
        return this.chatRoom;
    }

    public final long getChatRoomId() {
        if (this.chatRoom == null) {
            return -1;
        }
        return this.chatRoom.getChatId();
    }

    public final List getChatLogList() {
        return this.chatLogs;
    }

    public final long getLoadedCount() {
        if (this.timeLine == null) {
            return 0;
        }
        return this.timeLine.getMaxValue();
    }

    public final List getMemberList() {
        return this.sendingLogs;
    }

    /**
     * Chooses the item view by message type and by whether the sender is the stored user, and
     * reuses views from itemViewCache. TimeLine and Feed logs get the same view whoever sent them.
     * An item that is neither a ChatLog nor a ChatSendingLog gives null.
     */
    public final ChatItemView getViewFor(Object item) {
        ChatItemView itemView;
        ChatItemView chatItemView = null;
        if (item instanceof ChatLog) {
            ChatLog chatLog = (ChatLog) item;
            String cacheKey = String.valueOf(chatLog.getTimestamp());
            ChatItemView cachedView = (ChatItemView) this.itemViewCache.get(cacheKey);
            if (cachedView != null) {
                return cachedView;
            }
            MessageType messageType = chatLog.getMessageType();
            if (messageType == MessageType.TimeLine) {
                itemView = new DateItem(this.chatRoom, chatLog);
            } else if (messageType == MessageType.Feed) {
                itemView = new FeedItem(this.chatRoom, chatLog);
            } else if (chatLog.getUserId() == Long.parseLong(AppPreferences.getInstance().getUserId())) {
                if (messageType == MessageType.Photo) {
                    itemView = new ImageItem(this.chatRoom, chatLog);
                } else if (messageType == MessageType.Video) {
                    itemView = new ProfileChatItem(this.chatRoom, chatLog);
                } else if (messageType == MessageType.Contact) {
                    itemView = new JsonMessageItem(this.chatRoom, chatLog);
                    ((JsonMessageItem) itemView).setListener(this.inputCallback);
                } else if (messageType == MessageType.Audio) {
                    itemView = new AudioItem(this.chatRoom, chatLog);
                } else if (messageType == MessageType.App2App) {
                    itemView = new AppLinkView(this.chatRoom, chatLog);
                } else if (messageType == MessageType.PlusViral) {
                    itemView = new PhotoItem(this.chatRoom, chatLog);
                } else {
                    itemView = new DefaultChatItem(this.chatRoom, chatLog);
                }
            } else {
                // A sender missing from the room's members is only logged, and the view is still
                // built.
                if (this.chatRoom.getMember(chatLog.getUserId()) == null) {
                    Object[] objArr = new Object[3];
                    objArr[0] = chatLog.getUserId();
                    objArr[1] = item;
                    objArr[2] = this.chatRoom;
                    Logger.errorArgs("member(%s) is null in item %s, chatroom %s", objArr);
                }
                if (messageType == MessageType.Photo) {
                    itemView = new ActionChatItem(this.chatRoom, chatLog);
                } else if (messageType == MessageType.Video) {
                    itemView = new VideoChatItem(this.chatRoom, chatLog);
                } else if (messageType == MessageType.Contact) {
                    ReplyItem replyItem = new ReplyItem(this.chatRoom, chatLog);
                    replyItem.setReplyTarget(this.inputCallback);
                    itemView = replyItem;
                } else if (messageType == MessageType.Audio) {
                    itemView = new DownloadItem(this.chatRoom, chatLog);
                } else if (messageType == MessageType.App2App) {
                    itemView = new AppLinkItemView(this.chatRoom, chatLog);
                } else if (messageType == MessageType.Plus) {
                    MessageType inlineMessageType = chatLog.getInlineMessageType();
                    // Plus logs choose their view by inline type. Any inline type not listed
                    // leaves itemView null, and that null is returned.
                    switch (inlineMessageType) {
                        case Photo:
                            itemView = new MultiImageItem(this.chatRoom, chatLog);
                            break;
                        case Video:
                            itemView = new ChatTimerItem(this.chatRoom, chatLog);
                            break;
                        case Audio:
                            itemView = new PlusAudioItem(this.chatRoom, chatLog);
                            break;
                        case Text:
                            itemView = new CompactItem(this.chatRoom, chatLog);
                            break;
                        case PlusEvent:
                            itemView = new EventPeriodView(this.chatRoom, chatLog);
                            break;
                        default:
                            itemView = null;
                            break;
                    }
                } else if (messageType == MessageType.PlusViral) {
                    itemView = new ThumbnailItem(this.chatRoom, chatLog);
                } else {
                    itemView = new NoticeChatItem(this.chatRoom, chatLog);
                }
            }
            // Complete logs are never cached, so every call builds a new view for them. Incomplete
            // logs stay cached until refresh removes them by timestamp.
            if (chatLog.isComplete()) {
                return itemView;
            }
            this.itemViewCache.put(cacheKey, itemView);
            return itemView;
        } else if (!(item instanceof ChatSendingLog)) {
            return null;
        } else {
            // Sending logs are always cached under their effective id. Each one gets a
            // ChatRoomDialogClickListener bound to that log.
            ChatSendingLog chatSendingLog = (ChatSendingLog) item;
            String cacheKey = String.valueOf(chatSendingLog.getEffectiveId());
            ChatItemView cachedView = (ChatItemView) this.itemViewCache.get(cacheKey);
            if (cachedView != null) {
                return cachedView;
            }
            SendingItem sendingItem = new SendingItem(this.chatRoom, chatSendingLog);
            sendingItem.setClickListener(new ChatRoomDialogClickListener(this, chatSendingLog));
            chatItemView = sendingItem;
            this.itemViewCache.put(cacheKey, chatItemView);
            return chatItemView;
        }
    }

    /** Rebuilds the room, timeline and lists from the caches (see reloadChatLogs). */
    public final void load() {
        reloadChatLogs();
    }

    /**
     * Drops the cached view of the log with this timestamp, so getViewFor builds it again with
     * the room's current state.
     */
    public final void refresh(double timestamp) {
        this.itemViewCache.remove(String.valueOf(timestamp));
    }

    public final void loadChatLogs(Handler handler) {
        loadChatLogsPaged(handler, this.chatRoom.getChatId());
    }

    /**
     * A room whose last seen id is 0 requests from log id 0; any other room requests from the
     * store's last log id for this chat.
     */
    public final void loadChatLogsPaged(Handler handler, long chatId) {
        if (this.chatRoom.getLastUpdateSeenId() == 0) {
            requestChatLogs(handler, chatId, 0);
        } else {
            requestChatLogs(handler, chatId, this.chatLogStore.getLastLogId(chatId));
        }
    }

    /**
     * The room's cache entry and the presenter's lists are cleared at once. ChatLogDeleteTask then
     * runs on the heavy queue, and runnable is its completion. Without a room nothing happens.
     */
    public final void refreshChatRoom(Runnable runnable) {
        if (this.chatRoom != null) {
            long chatId = this.chatRoom.getChatId();
            ChatLogCache chatLogCache = ChatLogCache.getInstance();
            chatLogCache.removeRoom(chatId);
            resetCollections();
            TaskQueue.getInstance().postHeavyWithCompletion(new ChatLogDeleteTask(this, chatId), runnable);
        }
    }

    /**
     * The callback receives this presenter, the handler and the chat id. Without a room no request
     * is sent.
     */
    public final void refreshLatestLogs(Handler handler) {
        if (this.chatRoom != null) {
            long chatId = this.chatRoom.getChatId();
            ChatRoomDeleteCallback chatRoomDeleteCallback = new ChatRoomDeleteCallback(this, handler, chatId);
            RequestSender.getInstance().fetchLatestLogs(chatRoomDeleteCallback, chatId, this.chatRoom);
        }
    }

    /**
     * key is notified with the chat id only when reloadChatLogs returned true.
     */
    public final void reloadAndNotify(String key) {
        if (reloadChatLogs()) {
            EventHub.getInstance().notifyWith(key, Long.valueOf(this.chatRoom.getChatId()));
        }
    }

    public final void loadFromStart() {
        reloadAndNotify(KEY_ACTION_PREF);
    }

    /**
     * When isNewRoom() is false, this swaps in the cached room and rebuilds the timeline and
     * list from the cached logs. It returns false if the room is no longer cached. Sending logs
     * are refreshed on every successful call.
     */
    public final boolean reloadChatLogs() {
        long chatId = this.chatRoom.getChatId();
        if (this.chatRoom != null) {
            Logger.infoArgs("reload chatLogs chatRoomId %s", Long.valueOf(chatId));
        }
        if (!this.chatRoom.isNewRoom()) {
            ChatRoom room = ChatRoomCache.getInstance().getRoom(chatId);
            if (room == null) {
                Logger.debug("newChatRoom is null");
                return false;
            }
            this.chatRoom = room;
            // chatLogs is rebuilt as a new ArrayList of the timeline's elements in iteration
            // order.
            this.timeLine = new TimeLineCollection(ChatLogCache.getInstance().getLogs(chatId));
            this.chatLogs = new ArrayList(this.timeLine);
        }
        // This also runs for a new room, so its pending sends are listed even though its logs are
        // not reloaded.
        this.sendingLogs = SendingLogManager.getInstance().getLogsByChatId(chatId);
        return true;
    }

    /**
     * Only a room for which isNewRoom() is false is refreshed from ChatRoomCache, and
     * replaceChatRoom throws if the room is no longer cached.
     */
    public final void reloadIfNeeded() {
        if (this.chatRoom != null && !this.chatRoom.isNewRoom()) {
            replaceChatRoom(this.chatRoom.getChatId());
        }
    }

    /**
     * Each send builds a sender from the room and the store's last log id for this chat, then
     * sends at once. A SendException reaches the caller; the handler-less overloads pass null for
     * the handler.
     */
    public final void resendChatLog(ChatSendingLog chatSendingLog) throws SendException {
        ChatSendFactory.forResend(this.chatRoom, chatSendingLog, this.chatLogStore.getLastLogId(this.chatRoom.getChatId())).send();
    }

    /**
     * Asks ChatLogCache for a range bounded by the smallest log id in the timeline.
     */
    public final void loadMoreChatLogs() {
        long chatId = this.chatRoom.getChatId();
        if (this.chatRoom != null) {
            Logger.infoArgs("more chatLogs chatRoomId %s, firstChatLogId %s", Long.valueOf(chatId), this.timeLine.getMinValue());
        }
        ChatLogCache.getInstance().fetchLogsRange(chatId, this.timeLine.getMinValue());
    }

    /**
     * When the room is not cached, chatRoom is left null and a MessengerException is thrown
     * without being declared.
     */
    public final void replaceChatRoom(long chatId) {
        try {
            Logger.debugArgs("replaceChatRoom %s", Long.valueOf(chatId));
            this.chatRoom = ChatRoomCache.getInstance().getRoom(chatId);
            if (this.chatRoom == null) {
                throw new MessengerException(String.format("ChatRoom id(%s) not found", Long.valueOf(chatId)));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void requestChatLogs(Handler handler, long chatId, long fromLogId) {
        // Non-positive chat ids are ignored. fromLogId is the starting log id; loadChatLogsPaged passes 0
        // for a room with no seen id.
        if (chatId > 0) {
            ChatRoomLeaveCallback chatRoomLeaveCallback = new ChatRoomLeaveCallback(this, handler, fromLogId, chatId);
            RequestSender.getInstance().fetchChatLogs(chatRoomLeaveCallback, chatId, fromLogId, this.chatRoom);
        }
    }

    public final void sendText(Handler handler, String text) throws SendException {
        ChatSendFactory.forText(handler, this.chatRoom, text, this.chatLogStore.getLastLogId(this.chatRoom.getChatId())).send();
    }

    public final void sendTextMessage(String text) throws SendException {
        sendText(null, text);
    }

    public final void sendAttachment(Handler handler, Uri uri, MessageType messageType) throws SendException {
        ChatSendFactory.forAttachment(handler, this.chatRoom, uri, messageType, this.chatLogStore.getLastLogId(this.chatRoom.getChatId())).send();
    }

    public final void sendAttachment(Uri uri, MessageType messageType) throws SendException {
        sendAttachment(null, uri, messageType);
    }

    /**
     * Evicts only the room's entry in ChatLogCache. The presenter's lists and view cache are left
     * as they are.
     */
    public final void clearChatLogs() {
        if (this.chatRoom != null) {
            ChatLogCache.getInstance().evictRoom(this.chatRoom.getChatId());
        }
    }

    /**
     * True only when the cache holds a last log for the room that the timeline does not contain.
     * It is false when there is no timeline or no cached log.
     */
    public final boolean hasNewChatLog() {
        if (this.timeLine == null) {
            return false;
        }
        ChatLog lastLog = ChatLogCache.getInstance().getLastLog(this.chatRoom.getChatId());
        return lastLog == null ? false : !this.timeLine.contains(lastLog);
    }

    /**
     * Plus chats return at once, so no handler message is sent for them either. Otherwise the
     * future is cancelled with interruption under this object's lock, and when z is true an empty
     * message 0 then goes to handler.
     */
    public final void stopPolling(boolean z) {
        if (this.chatRoom != null && this.chatRoom.isPlusChat()) {
            return;
        }
        synchronized (this) {
            if (this.pollingFuture != null) {
                this.pollingFuture.cancel(true);
                this.pollingFuture = null;
            }
        }
        if (z) {
            this.handler.sendEmptyMessage(0);
        }
    }

    /**
     * On the first sync, or when no read id is cached, the id is read from ChatLogStore; otherwise
     * cachedReadId is used. Work is posted only when that id differs from the room's last seen id.
     * For example, seen 50 and read 48 posts UnreadCountTask with RetryTask as its completion.
     * Both tasks share one AtomicInteger and receive the two ids in opposite order.
     */
    public final void syncUnreadCount() {
        if (this.chatRoom != null) {
            long lastUpdateSeenId = this.chatRoom.getLastUpdateSeenId();
            long e = (this.syncCount == 0 || this.cachedReadId == 0) ? ChatLogStore.getInstance().getLastReadId(this.chatRoom.getChatId()) : this.cachedReadId;
            if (lastUpdateSeenId != e) {
                AtomicInteger atomicInteger = new AtomicInteger();
                UnreadCountTask unreadCountTask = new UnreadCountTask(this, atomicInteger, lastUpdateSeenId, e);
                RetryTask retryTask = new RetryTask(this, atomicInteger, e, lastUpdateSeenId);
                TaskQueue.getInstance().postRemoteWithCompletion(unreadCountTask, retryTask);
            }
        }
    }

    /**
     * Marks the room read only when the timeline has reached the room's last log id. With a last
     * id of 120, a timeline max of 118 sends nothing. A max of 120 or more opens a session, sets
     * status 0 and the max, and closes it.
     */
    public final void sendReadMark() {
        if (this.chatRoom != null) {
            long lastLogId = this.chatRoom.getLastLogId();
            long maxValue = this.timeLine.getMaxValue();
            if (maxValue >= lastLogId) {
                ChatRoomSession chatRoomSession = new ChatRoomSession(this.chatRoom.getChatId());
                chatRoomSession.setStatus(0);
                chatRoomSession.setTimestamp(maxValue);
                chatRoomSession.close();
            }
        }
    }

    /**
     * Plus chats never poll. Any earlier future is cancelled first without a handler message.
     * NetworkCheckTask then runs at once and every 10,000 ms after that.
     */
    public final void startPolling() {
        if (this.chatRoom == null || !this.chatRoom.isPlusChat()) {
            stopPolling(false);
            this.pollingFuture = this.scheduler.scheduleAtFixedRate(new NetworkCheckTask(this), 0, 10000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Only a non-Plus room with a positive chat id sends the async request, with
     * ChatRoomEventHandler as its handler.
     */
    public final void scheduleLoad() {
        if (this.chatRoom != null && !this.chatRoom.isPlusChat()) {
            long chatId = this.chatRoom.getChatId();
            if (chatId > 0) {
                ChatRoomEventHandler chatRoomEventHandler = new ChatRoomEventHandler(this, chatId);
                RequestSender instance = RequestSender.getInstance();
                instance.sendAsyncId(chatRoomEventHandler, chatId);
            }
        }
    }

    /**
     * Uses the same conditions as scheduleLoad. cancelPending is called without a chat id.
     */
    public final void cancelScheduled() {
        if (this.chatRoom != null && !this.chatRoom.isPlusChat() && this.chatRoom.getChatId() > 0) {
            RequestSender instance = RequestSender.getInstance();
            instance.cancelPending();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
