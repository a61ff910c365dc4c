package com.kakao.talk.plusfriend;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomRepository;
import com.kakao.talk.db.model.cache.ProfileField;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.loco.PacketBuilder;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.loco.Priority;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.url.ApiClient;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.commons.lang3.BooleanUtils;

/**
 * Manages message synchronization between the local database and the server via LOCO.
 */
public final class MessageSyncManager {
    public static final String logTag = Constants.SYNC_LOG_TAG;
    /** Tracks message IDs with pending requests per chat */
    static LogIdTracker pendingSyncTracker = new LogIdTracker();

    volatile boolean syncing = false;
    /** Consecutive sync retry count */
    volatile int retryCount = 0;

    /**
     * The timer runs on the LOCO up-seen executor, not the main thread, so syncTimer is only
     * touched under synchronized(this).
     */
    private ScheduledExecutorService scheduler = LocoManager.getInstance().getUpSeenExecutor();
    private ScheduledFuture<?> syncTimer = null;
    final ChatRoom chatRoom;
    private final Handler timerHandler = new ReloadHandler(this);
    /**
     * Starts at 0. SyncLoadHandler resets it to 0, then sets the last loaded log ID on success and
     * -1 on a failed response.
     */
    AtomicLong lastSyncedId = new AtomicLong(0L);

    /**
     * Creates a new manager for the given chat room.
     *
     * @param chatRoom the chat room to manage sync for
     */
    public MessageSyncManager(ChatRoom chatRoom) {
        this.chatRoom = chatRoom;
    }

    /** Returns a runnable for the manager only when no chat room was loaded, otherwise null */
    static Runnable createMissingRoomRunnable(MessageSyncManager manager, ChatRoom chatRoom) {
        MissingRoomRunnable runnable = null;
        if (chatRoom == null) {
            runnable = new MissingRoomRunnable(manager);
        }
        return runnable;
    }

    /**
     * Leaves the given room on the server (chat/leave); when the server agrees, the room is
     * deleted here too.
     */
    public static void syncRoom(Handler handler, ChatRoom chatRoom) {
        long chatId = chatRoom.getChatId();
        ApiClient.requestChatRoom(new FriendListRefresher(handler, chatId, chatRoom), chatId, chatRoom);
    }

    /** Syncs a new room through a new manager before running the task; otherwise runs it right away */
    public static void ensureSynced(ChatRoom chatRoom, Runnable task) {
        // For an existing room the task runs at once on the caller's thread.
        if (chatRoom.isNewRoom()) {
            MessageSyncManager syncManager = new MessageSyncManager(chatRoom);
            syncManager.syncWithHandler(new RunnableTask(task));
        } else {
            task.run();
        }
    }

    /** Queues a sync state check with the task queue */
    void requestSync(Boolean flag, Long logId) {
        TaskQueue taskQueue = TaskQueue.getInstance();
        SyncStateCallable callable = new SyncStateCallable(this, logId, flag);
        TaskQueue.submitDbTask(callable);
    }

    private boolean isTimerStopped() {
        // The lock makes this check see a timer set or cleared by another thread.
        synchronized (this) {
            return syncTimer == null;
        }
    }

    /** Loads the current sync state for this room from local DB */
    public final LogIdInfo loadSyncState(long chatId, Long fromLogId) {
        LogIdInfo result = new LogIdInfo();

        // A null fromLogId means the sync starts from the stored last-update-seen ID.
        if (fromLogId == null) {
            fromLogId = ChatRoomRepository.getLastUpdateSeenId(chatRoom.getChatId());
        }
        // A negative ID yields null, which SyncStateCallable treats as a reason to stop.
        if (fromLogId < 0) {
            return null;
        }

        Map logRange = ChatLogRepository.getSyncInfo(chatId, fromLogId);
        // getSyncInfo must return both keys; a missing value makes this unboxing throw.
        long maxLogId = (Long) logRange.get(Constants.KEY_MAX_ID);
        result.curLogId = fromLogId;
        // Without this fallback, a max of 0 would make curLogId >= maxLogId and stop the sync.
        if (maxLogId == 0) {
            maxLogId = chatRoom.getLastLogId();
        }
        result.maxLogId = maxLogId;
        result.count = (Integer) logRange.get(Constants.KEY_COUNT);
        return result;
    }

    /** Fetches and updates the latest state for this chat room from the server */
    public final void fetchLatest() {
        long chatId = chatRoom.getChatId();
        if (chatId > 0) {
            ApiClient.requestWithTimeout(new SyncTimeoutCallback(this), chatId);
        }
    }

    /**
     * Triggers a sync for messages at or around the given log ID.
     *
     * @param logId the log ID to sync from
     */
    public final void requestSyncAt(long logId) {
        ChatRoom chatRoom = this.chatRoom;
        TaskQueue taskQueue = TaskQueue.getInstance();
        LogIdCheckCallable callable = new LogIdCheckCallable(this, chatRoom, logId);
        TaskQueue.submitDbTask(callable);
    }

    /**
     * Requests logs from the server when startId is not positive, endId is not negative
     * and the read tracker knows a positive ID for endId.
     */
    public final void syncRange(long startId, long endId) {
        if (startId > 0 || endId < 0) {
            return;
        }
        long chatId = MessageReadTracker.getInstance().getMaxId(endId);
        if (chatId > 0) {
            ApiClient.requestLogs(new ChatSyncLoadHandler(this, startId, endId), endId, chatId);
        }
    }

    /**
     * Asks for the room's members by their IDs (chat/sync/members) in batches of at most 100,
     * unless the tracker already holds them as pending; MemberSyncTask stores the answer.
     *
     * @param lastChatId the chat ID the members belong to
     * @param messageIds list of member IDs to sync
     */
    public final void syncMessagesByIds(long lastChatId, List<Long> messageIds) {
        // addIfNew gates the whole list: when it returns false, no batch is sent. Example: 250 IDs
        // give batches of 100, 100 and 50, which is three requests.
        if (lastChatId != 0 && pendingSyncTracker.addIfNew(lastChatId, messageIds)) {
            int totalCount = messageIds.size();
            int offset = 0;
            while (offset < totalCount) {
                int remaining = totalCount - offset;
                int batchSize = remaining >= 100 ? 100 : remaining;
                // subList is a view of messageIds, and handlers keep it until their request ends,
                // so the caller must not change the list meanwhile.
                List<Long> batchIds = messageIds.subList(offset, offset + batchSize);
                offset += batchSize;

                MessageIdsSyncHandler handler = new MessageIdsSyncHandler(this, lastChatId, batchIds);
                MemberSyncTask task = new MemberSyncTask(this, handler, lastChatId);
                ApiClient.requestMessages(task, lastChatId, batchIds);
            }
        }
    }

    /** Syncs with the given handler, branching for multi-chat rooms */
    public final void syncWithHandler(Handler handler) {
        // Multi chats send all member IDs; otherwise only the first is sent, so a 1:1 room needs
        // at least one member ID.
        if (chatRoom.isMultiChat()) {
            ApiClient.requestLogIds(
                new FlaggedReadUpdater(this, handler, chatRoom.getChatId()),
                chatRoom.getMemberList().getIds());
        } else {
            ApiClient.requestSingle(
                new ReadStateUpdater(this, handler, chatRoom.getChatId()),
                chatRoom.getMemberList().getIds()[0]);
        }
    }

    /** Opens the room with the given chat ID (chat/sync/from), whose answer reloads the room */
    public final void syncFrom(Handler handler, long chatId) {
        // A non-positive chat ID requests nothing, and the handler is never reached.
        if (chatId <= 0) {
            return;
        }
        ChatRoomSync callback = new ChatRoomSync(this, handler, chatRoom);
        long lastMarker = 0;
        if (chatRoom != null) {
            lastMarker = chatRoom.getMarkedLogId();
        }
        ApiClient.requestFrom(callback, chatId, lastMarker);
    }

    /** Requests a range of messages and applies the response to this room */
    public final void syncWithin(Handler handler, long startLogId, long chatId) {
        // Only chatId is checked. The request takes the room before the start.
        if (chatId <= 0) {
            return;
        }
        SyncLoadHandler syncHandler = new SyncLoadHandler(this, handler, chatRoom, startLogId);
        ApiClient.requestRange(syncHandler, chatId, startLogId);
    }

    /**
     * Syncs a range of messages with a request priority.
     *
     * @param handler   the callback handler
     * @param startId   the starting log ID
     * @param chatId    the room's chat ID
     * @param priority  the API request priority
     * @param cancel    flag passed to the response handler
     */
    public final void syncWithOptions(Handler handler, long startId, long chatId, Priority priority, boolean cancel) {
        if (chatId <= 0) {
            return;
        }
        CheckedSyncCallback finalHandler = new CheckedSyncCallback(this, handler, startId, chatRoom, cancel);
        // As in syncWithin, only chatId is checked and is passed before the start.
        ApiClient.requestWithPriority(finalHandler, chatId, startId, priority);
    }

    /**
     * Searches messages in the chat room by query string.
     *
     * @param handler     the callback handler for results
     * @param searchQuery the text to search for
     */
    public final void search(Handler handler, String searchQuery) {
        ResponseHandler responseHandler = new ResponseHandler(this, handler);
        long chatId = chatRoom.getChatId();
        // A query over 100 chars keeps its first 99 and gets "..." appended; a 150-char query
        // becomes 102 chars.
        if (searchQuery.length() > 100) {
            searchQuery = searchQuery.substring(0, 99) + "...";
        }
        ApiClient.requestSearch(responseHandler, chatId, searchQuery);
    }

    /** Sets the favorite status of this chat room */
    public final void syncFavorites(Handler handler, boolean enable) {
        FavoriteToggleTask callback = new FavoriteToggleTask(this, handler, enable);
        ApiClient.requestFavorite(callback, chatRoom.getChatId(), ProfileField.FAVORITE, BooleanUtils.toStringTrueFalse(enable));
    }

    /**
     * Adds the given members to the room (ADDMEM) and hands the callback to the response handler.
     */
    public final void syncByIds(Runnable callback, long chatId, long[] memberIds) {
        JsonSyncTask callableTask = new JsonSyncTask(this, callback);
        LocoManager.getInstance().sendJob(callableTask, new PacketBuilder(PacketType.ADD_MEMBER).setChatId(chatId).setMemberIds(memberIds).build());
    }

    /**
     * Syncs if the server has newer messages than the locally known last seen ID.
     * Otherwise runs the first runnable immediately.
     *
     * @param syncRunnable     run directly when no sync is needed, otherwise passed to the callback
     * @param fallbackRunnable passed to the callback
     */
    public final void syncIfBehind(Runnable syncRunnable, Runnable fallbackRunnable) {
        long chatId = chatRoom.getChatId();
        long lastSeenId = chatRoom.getLastSeenLogId();
        long serverLastSeen = MessageReadTracker.getInstance().getMaxId(chatId);

        // Equal IDs count as caught up, so syncRunnable runs on the calling thread.
        if (serverLastSeen > lastSeenId) {
            SyncCallback callback = new SyncCallback(this, serverLastSeen, syncRunnable, fallbackRunnable);
            // Both range bounds are serverLastSeen, and the count is 0.
            ApiClient.requestSyncState(callback, chatId, serverLastSeen, serverLastSeen, 0);
        } else {
            syncRunnable.run();
        }
    }

    /** Cancels any in-flight sync requests for this chat room */
    public final void clearSync() {
        if (chatRoom.getChatId() > 0) {
            ApiClient.cancelRequests(MainApiHandler.mainHandler);
        }
    }

    /** Syncs with keyword match */
    public final void syncKeyword(Handler handler, String keyword) {
        ImageUrlSync callback = new ImageUrlSync(this, handler);
        ApiClient.requestKeyword(callback, chatRoom.getChatId(), keyword);
    }

    /** Syncs if still behind, then cancels the timer when caught up */
    public final void syncIfNeeded() {
        // SyncCompleteRunnable increments this counter. Once it exceeds 6 it resets and polling
        // stops.
        if (retryCount > 6) {
            retryCount = 0;
            cancelTimer();
            return;
        }

        long lastSeen = chatRoom.getLastSeenLogId();
        long lastLog = chatRoom.getLastLogId();
        // When caught up, polling stops. Otherwise a check is queued with null arguments, which
        // start from the stored last-update-seen ID.
        if (lastSeen >= lastLog) {
            cancelTimer();
            return;
        }
        requestSync(null, null);
    }

    /** Cancels the sync timer if running */
    public final void cancelTimer() {
        synchronized (this) {
            if (syncTimer != null) {
                // false: a reload already running is not interrupted and finishes.
                syncTimer.cancel(false);
                syncTimer = null;
                Logger.info(LogCategory.LOCO, "SyncMessage Timer is cancelled");
            }
        }
    }

    /** Starts the timer only if it's not already running */
    public final void startTimerIfIdle() {
        // The check and the start share one lock, so two callers cannot both start a timer. The
        // lock is reentrant for the nested calls.
        synchronized (this) {
            if (isTimerStopped()) {
                startTimer();
            }
        }
    }

    /** Starts the periodic reload timer (10s interval) */
    public final void startTimer() {
        synchronized (this) {
            // Cancelling first keeps at most one timer. If LOCO isn't alive, the old timer is
            // still gone and no new one starts.
            cancelTimer();
            if (LocoManager.getInstance().isAlive()) {
                // The first run is after 1 s, then every 10 s.
                syncTimer = scheduler.scheduleAtFixedRate(
                    new ReloadRunnable(this), 1000L, 10000L, TimeUnit.MILLISECONDS);
                Logger.info(LogCategory.LOCO, "SyncMessage Timer is started");
            }
        }
    }

    /** Schedules a one-shot execution of the timer handler */
    public final void notifyHandler() {
        timerHandler.sendMessage(Message.obtain(timerHandler));
    }

    /** Toggles the notification setting of this chat room */
    public final void syncUnreadState() {
        boolean currentlyUnread = chatRoom.isNotifyEnabled();
        NotificationToggleTask callback = new NotificationToggleTask(this, currentlyUnread);
        if (chatRoom != null) {
            if (!chatRoom.isNewRoom()) {
                ApiClient.requestNotification(callback, chatRoom.getChatId(),
                    !currentlyUnread, chatRoom);
            } else {
                // New rooms flip the flag locally without a server call.
                chatRoom.setNotifyEnabled(!currentlyUnread);
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomMediaHandler.defaultChatRoomPath);
            }
        }
    }

    /** Takes the room's notification down: the user is looking at the room now. */
    public final void cancelNotification() {
        new NotificationHelper(GlobalApplication.getInstance()).cancelMessageNotification();
    }

    /** Sets the room's unread count to 0. */
    public final void clearUnread() {
        if (chatRoom != null && chatRoom.getUnreadCount() != 0) {
            ChatLogManager manager = new ChatLogManager(chatRoom.getChatId());
            manager.setUnreadCount(0);
            manager.syncAll();
        }
    }

    /** Updates the profiles of the room's members from a reply's MEMBERS, if it has them. */
    final void updatePreviousDayAndPrimaryProfile(ReadableObject response, ChatRoom room) {
        if (response.has(Constants.MEMBERS)) {
            ChatLogManager manager = new ChatLogManager(room.getChatId());
            manager.syncFriends(response.getArray(Constants.MEMBERS));
            manager.syncAll();
        }
    }

    /**
     * Applies one item of a sync reply: its room and logs are saved, lastSyncedId advances to the
     * newest log, and the newest log above fromLogId becomes the room's last message.
     */
    final void processItemSync(ReadableObject item, long fromLogId, AtomicLong syncedId, ChatRoom room) {
        ChatReplyParser loader = new ChatReplyParser(item, (byte) 0);
        ChatRoom loaded = loader.loadChatRoom(room.getChatId());
        if (loaded == null) {
            loaded = room;
        }
        List<ChatLog> logs = loader.loadChatLogs(loaded.getChatId());
        if (logs != null && !logs.isEmpty()) {
            ChatLog newest = null;
            for (ChatLog log : logs) {
                if (log.getId() > syncedId.get()) {
                    syncedId.set(log.getId());
                }
                if (log.getId() > fromLogId && (newest == null || log.getId() > newest.getId())) {
                    newest = log;
                }
            }
            if (newest != null) {
                ChatLogManager manager = new ChatLogManager(loaded.getChatId());
                manager.setLastLogIdIfNewer(newest.getId());
                if (newest.getChatLogType() != MessageType.Feed) {
                    manager.setLastMessage(newest.getMessage());
                    manager.setLastChatLogType(newest.getChatLogType());
                }
                manager.syncAll();
            }
        }
        loader.execute(null);
    }
}
