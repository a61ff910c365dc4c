package com.kakao.talk.plusfriend;

import android.content.Context;
import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.chat.ui.ChatItemControl;
import com.kakao.talk.activity.chat.ui.ChatItemCreators;
import com.kakao.talk.activity.chat.ui.ChatItemView;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.MessageReadTracker;
import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.model.SortedChatLogs;
import com.kakao.talk.url.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class to hold {@link ChatRoom} and to load list of {@link com.kakao.talk.db.model.ChatLog} or {@link com.kakao.talk.db.model.ChatSendingLog}.
 */
public abstract class ChatRoomLoader {
    /**
     * Seven setting keys taken from Constants. refreshLastRead uses settingKeyC as the key to
     * notify observers.
     */
    public static final String settingKeyA = Constants.SETTING_KEY_A;
    public static final String settingKeyB = Constants.SETTING_KEY_B;
    public static final String settingKeyC = Constants.SETTING_KEY_C;
    public static final String settingKeyD = Constants.SETTING_KEY_D;
    public static final String settingKeyE = Constants.SETTING_KEY_E;
    public static final String settingKeyF = Constants.SETTING_KEY_F;
    public static final String settingKeyG = Constants.SETTING_KEY_G;
    /**
     * Event keys under the names that callers use. One event has one key: a room changed
     * (payload: its Long id), its logs were reloaded (refreshLastRead), its members changed.
     */
    public static final String NOTIFICATION_CHAT_ROOM_UPDATED = settingKeyA;
    public static final String chatRoomUpdated = settingKeyA;
    public static final String watermarkUpdatedKey = settingKeyA;
    public static final String metaUpdatedKey = settingKeyA;
    public static final String updateKey = settingKeyA;
    public static final String roomUpdateEvent = settingKeyA;
    public static final String EVENT_ROOM_UPDATED = settingKeyA;
    public static final String NOTIFICATION_CHAT_LOGS_LOADED = settingKeyC;
    public static final String loadEvent = settingKeyC;
    public static final String NOTIFICATION_MEMBERS_UPDATED = settingKeyD;
    public static final String membersAddedKey = settingKeyD;
    public static final String chatLogsUpdated = ChatLogCache.updateEvent;
    /** Payload: the ChatSendingLog whose state changed. */
    public static final String sendingLogChanged = "ChatRoomLoader.sendingLogChanged";
    public static final String logUpdateEvent = sendingLogChanged;
    /** Payload: the Long log id of a message that was sent. */
    public static final String messageSentKey = "ChatRoomLoader.messageSentKey";
    /** Payload: the deleted ChatLog. */
    public static final String NOTIFICATION_CHAT_LOG_DELETED = "ChatRoomLoader.NOTIFICATION_CHAT_LOG_DELETED";
    public static final String NOTIFICATION_CHAT_ROOM_RELOAD = "ChatRoomLoader.NOTIFICATION_CHAT_ROOM_RELOAD";
    public static final String NOTIFICATION_PLUS_HOME_UPDATED = "ChatRoomLoader.NOTIFICATION_PLUS_HOME_UPDATED";
    /** Payload: the ChatLog that the list scrolls down to. */
    public static final String EVENT_SCROLL_BOTTOM = "ChatRoomLoader.EVENT_SCROLL_BOTTOM";
    /** Payload: the Long log id at which the list keeps its position. */
    public static final String EVENT_KEEP_SCROLL = "ChatRoomLoader.EVENT_KEEP_SCROLL";
    /**
     * Last read log id, set only when it is not behind the latest saved log id.
     */
    private long lastReadLogId;

    /**
     * An opened {@link ChatRoom}
     */
    protected ChatRoom chatRoom;

    /**
     * Replaced on every initialize(), so a reset always gets a new sync manager bound to the
     * current room.
     */
    protected MessageSyncManager sender;
    /**
     * ViewCache of {@link ChatItemView}.
     */
    Map<String, ChatItemView> viewCache = new HashMap<String, ChatItemView>();

    /**
     * A parent Context.
     */
    protected Context context;

    /**
     * Sorted chat logs that have been loaded. getFirstLogId reads its newest key and getLastLogId
     * reads its oldest key.
     */
    private SortedChatLogs logIdRange;

    private List<ChatLog> chatLogs;

    /**
     * Logs that are still being sent. Their views are cached by local id, not by log id.
     */
    private List<ChatSendingLog> pendingChatLogs;

    private Handler resultHandler;

    /**
     * Reuses an already loaded room when chatId is positive, and otherwise creates one.
     * lastReadLogId stays 0 unless the rule at the member count check holds. initialize() runs
     * last because it needs chatRoom.
     */
    ChatRoomLoader(Context context, long chatId, long[] memberIds) {
        Logger.info("create %s, %s", chatId, memberIds);

        this.context = context;

        // Ids of zero or less skip the lookup, so a new room is always created for them.
        if (chatId > 0) {
            chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatId);
        }

        if (chatRoom == null) {
            chatRoom = ChatRoomManager.getInstance().createChatRoom(chatId, memberIds);
        } else {
            // Only rooms with more than ten members keep a last read id. Smaller rooms leave it at
            // 0.
            if (chatRoom.getUnreadCount() > 10) {
                long chatRoomLastLogId = chatRoom.getLastReadLogId();
                long maxId = MessageReadTracker.getInstance().getMaxId(chatId);
                Logger.info("lastReadLogId %s, latestLogId %s", chatRoomLastLogId, maxId);

                // If the tracker has no positive max id, or the room's read id is ahead of it, the
                // field stays 0. For example, read 50 with max 40 gives 0, and read 40 with max 50
                // gives 40.
                if (maxId > 0 && chatRoomLastLogId <= maxId) {
                    lastReadLogId = chatRoomLastLogId;
                }
            }
        }

        // Must follow the room assignment, because the sync manager and the cache eviction both
        // use chatRoom.
        initialize();
    }

    /**
     * For example, 42 becomes -42. A negative input comes back positive.
     */
    public static long toNegativeId(long inferredId) {
        return -1 * inferredId;
    }

    /**
     * Factory method to return an instance of ChatRoomLoader.
     *
     * @param context A parent Context.
     * @param chatId  Id of an opened ChatRoom.
     * @param members Member ids of an opened ChatRoom.
     * @return ChatRoomLoader instance.
     */
    public static ChatRoomLoader createChatRoom(Context context, long chatId, long[] members) {
        // Always returns the light loader, whatever the members are.
        return new FriendDataLightLoader(context, chatId, members);
    }

    /**
     * Creates a negative id from the current time.
     *
     * @return negative id.
     */
    /**
     * The id of the loaded room held with the given (plus) friend, or 0 when there is none.
     */
    public static long findChatRoomId(long friendId) {
        ChatRoom room = ChatRoomManager.getInstance().findChatRoomWithUser(friendId);
        return room == null ? 0L : room.getChatId();
    }

    public static long newTempId() {
        // For example, 1000 ms after the epoch gives -1000. Two calls in the same millisecond
        // return the same id.
        return -1 * System.currentTimeMillis();
    }

    /**
     * Factory method to return an instance of ChatRoomLoader.
     *
     * @param context A parent Context.
     * @param chatId  Id of an opened ChatRoom.
     * @param users   users the ids of users in an opened ChatRoom.
     * @return ChatRoomLoader instance.
     */
    public static ChatRoomLoader createChatRoomForUsers(Context context, long chatId, long[] users) {
        // A null array counts as having no plus friend. Ids with no known friend are skipped, and
        // the scan stops at the first plus friend.
        boolean isPlusFriend = false;
        if (users != null) {
            for (long userId : users) {
                Friend friend = FriendManager.getInstance().getFriend(userId);
                if (friend != null && friend.isPlusFriend()) {
                    isPlusFriend = true;
                    break;
                }
            }
        }

        // The full loader is used only when no member is a plus friend and the chat id is not a
        // plus id.
        boolean shouldLoadMessageFriendsData = !isPlusFriend && !ChatRoom.isPlusId(chatId);
        return shouldLoadMessageFriendsData ? new FriendDataLoader(context, chatId, users) : new FriendDataLightLoader(context, chatId, users);
    }

    /**
     * Replaces the three lists with new empty ones. Callers that kept a list from an earlier
     * getter keep the old contents.
     */
    private void initialize() {
        sender = new MessageSyncManager(chatRoom);
        ChatLogCache.getInstance().evictRoom(chatRoom.getChatId()); // ROOM INIT

        logIdRange = new SortedChatLogs();
        chatLogs = new ArrayList<ChatLog>();
        pendingChatLogs = new ArrayList<ChatSendingLog>();
    }

    /**
     * Return corresponding {@link ChatItemView} to item object.
     *
     * @param item {@link ChatLog} or {@link ChatSendingLog}.
     * @return {@link ChatItemView} instance.
     */
    public final ChatItemView getViewFor(Object item) {
        // Returns null for any item that is neither a ChatLog nor a ChatSendingLog.
        ChatItemView view = null;
        if (item instanceof ChatLog) {
            ChatLog chatLog = (ChatLog) item;
            // the log type is part of the key as well as the log id
            String viewId = chatLog.getId() + chatLog.getChatLogType().toString();
            // Cached views live until clearCache(). initialize() does not clear this map.
            view = viewCache.get(viewId);
            if (view == null) {
                view = ChatItemCreators.createItemCreator(chatLog.getChatLogType()).createView(chatRoom, chatLog);
                viewCache.put(viewId, view);
            }
        } else if (item instanceof ChatSendingLog) {
            ChatSendingLog chatSendingLog = (ChatSendingLog) item;
            // Sending logs are keyed by local id alone.
            final String viewId = String.valueOf(chatSendingLog.getLocalId());
            view = viewCache.get(viewId);
            if (view == null) {
                // Only a newly created view gets the listener, so a cached view keeps the listener
                // for the log it was first made for.
                view = ChatItemCreators.createItemCreator(chatSendingLog.getType()).createView(chatRoom, chatSendingLog);
                ((ChatItemControl) view).setOnClickListener(new MessageDeleteClickListener(this, chatSendingLog));

                viewCache.put(viewId, view);
            }
        }

        return view;
    }


    public abstract void load();

    public abstract void loadFrom(Handler handler);

    /**
     * Read message from the specified position.
     *
     * @param handler A Handler that handles results.
     * @param fromId  A position id in a list of messages.
     */
    public abstract void loadBefore(Handler handler, long fromId);

    public abstract void loadAll(Handler handler, boolean partial);

    /**
     * Clears the state of a text-type {@link ChatItemView} that shows the given {@link ChatSendingLog}.
     *
     * @param chatSendingLog {@link ChatSendingLog} whose view is refreshed.
     */
    public final void refreshTextView(ChatSendingLog chatSendingLog) {
        // Non-text logs are ignored. Nothing happens if the view is not cached or is not a
        // ChatItemControl.
        if (chatSendingLog.getType() == MessageType.Text) {
            final String viewId = String.valueOf(chatSendingLog.getLocalId());
            ChatItemView chatItemView = viewCache.get(viewId);
            if (chatItemView != null && chatItemView instanceof ChatItemControl) {
                ((ChatItemControl) chatItemView).clearState();
            }
        }
    }

    /**
     * Removes cached messages, reinitializes this loader and clears the chat logs of the room in the background.
     *
     * @param chatRoomClearCallback A callback run after the chat logs are cleared.
     */
    public final void reset(final Runnable chatRoomClearCallback) {
        if (chatRoom == null) {
            return;
        }

        // The room's cached logs are removed before the lists are reset. The stored logs are
        // cleared later on the heavy task queue, and the callback is passed along with that task.
        ChatLogCache.getInstance().removeRoom(chatRoom.getChatId()); // ROOM CLEAR
        initialize();

        TaskQueue.getInstance();
        TaskQueue.postHeavyTaskForResult(new ChatRoomClearTask(this), chatRoomClearCallback);
    }

    /**
     * Syncs the current ChatRoom and then resets this loader.
     *
     * @param callback A callback passed on to {@link #reset(Runnable)}.
     * @param onError  A second callback passed to the sync.
     */
    public final void reloadAsync(Runnable callback, Runnable onError) {
        if (chatRoom == null) {
            return;
        }

        // reset(callback) runs only when the sync runs LoaderResetRunnable. onError goes to the sync
        // unchanged.
        sender.syncIfBehind(new LoaderResetRunnable(this, callback), onError);
    }

    /**
     * Reloads chat logs and, on success, notifies observers of the given key with this chat room id.
     *
     * @param key notification key.
     */
    public final void reloadAndNotify(final String key) {
        // Observers are notified only if the reload succeeds. The argument is used as the
        // notification key.
        if (this.reloadChatLogs()) {
            NotificationCenter.getInstance().notifyObservers(key, Long.valueOf(chatRoom.getChatId()));
        }
    }

    public abstract void loadNew(boolean partial);

    public abstract void loadAndNotify(boolean partial, Handler handler);

    public final long getLastReadLogId() {
        return this.lastReadLogId;
    }

    public final List<ChatLog> getChatLogs() {
        return this.chatLogs;
    }

    public final ChatRoom getChatRoom() {
        return this.chatRoom;
    }

    public final List<ChatSendingLog> getPendingChatLogs() {
        return this.pendingChatLogs;
    }

    /**
     * Returns 0 when no range exists.
     */
    public final long getFirstLogId() {
        if (logIdRange == null) {
            return 0;
        }
        return logIdRange.getNewestKey();
    }

    public final long getLastLogId() {
        if (logIdRange == null) {
            return 0;
        }
        return logIdRange.getOldestKey();
    }


    /**
     * Clear ViewCache and evict ChatLogCache.
     */
    public final void clearCache() {
        if (chatRoom != null) {
            ChatLogCache.getInstance().evictRoom(chatRoom.getChatId()); // ROOM CLEAR

            viewCache.clear();
        }
    }


    /**
     * Read previous messages before the oldest loaded one.
     */
    public final void loadMore() {
        if (chatRoom == null) {
            return;
        }

        long chatId = chatRoom.getChatId();
        // Requests logs older than the oldest loaded id. The results arrive through ChatLogCache,
        // not from this method.
        Logger.debug("more chatLogs chatRoomId %s, firstChatLogId %s", chatId, logIdRange.getOldestKey());

        ChatLogCache.getInstance().loadChatLogs(chatId, logIdRange.getOldestKey());
    }

    /**
     * Reloads the chat room, its chat logs and its pending logs.
     */
    public final boolean reloadChatLogs() {
        if (chatRoom == null) {
            return false;
        }

        long chatId = chatRoom.getChatId();
        Logger.debug("reload chatLogs chatRoomId %s", chatId);

        // For a new room, the room and its log lists are left as they are. Only the pending logs
        // are refreshed.
        if (!chatRoom.isNewRoom()) {
            ChatRoom newChatRoom = ChatRoomManager.getInstance().getChatRoom(chatId);
            if (newChatRoom == null) {
                Logger.error("newChatRoom is null");
                return false;
            }

            chatRoom = newChatRoom;

            // Rebuilt from the cache relative to lastReadLogId. chatLogs becomes a new list, so
            // older references keep the previous logs.
            logIdRange = new SortedChatLogs(ChatLogCache.getInstance().getChatLogs(chatId, lastReadLogId), lastReadLogId);
            chatLogs = new ArrayList<ChatLog>(logIdRange);
        }

        // Runs for new rooms as well.
        pendingChatLogs = SendingLogManager.getInstance().getLogsByChatId(chatId);
        return true;
    }

    public final void refreshLastRead() {
        reloadAndNotify(settingKeyC);
    }

    /**
     * Check if there is new chatLogs.
     *
     * @return true if the latest cached chatLog is not loaded yet.
     */
    public final boolean hasNewChatLog() {
        if (logIdRange == null || chatRoom == null) {
            return false;
        }

        ChatLog newChatLog = ChatLogCache.getInstance().getLatestChatLog(chatRoom.getChatId());
        // A missing latest log, or one already in the range, means there is nothing new.
        if (newChatLog == null || logIdRange.contains(newChatLog)) {
            return false;
        }

        return true;
    }

    public final long getChatRoomId() {
        // Returns -1 when no room is held.
        return chatRoom == null ? -1L : chatRoom.getChatId();
    }

    public final long[] getMemberIds() {
        if (chatRoom == null) {
            // Returns null when no room is held.
            return null;
        }

        return chatRoom.getMemberList().getMemberIdArray();
    }

    /** The room held, under the name the banner and menu code use. */
    public final ChatRoom getVisibleChatRooms() {
        return chatRoom;
    }

    /** A room that exists only here so far: its id is a temporary negative one (newTempId). */
    public final boolean isTempChatRoom() {
        return chatRoom == null || chatRoom.getChatId() <= 0;
    }

    /** A room not yet created on the server. */
    public final boolean isPending() {
        return chatRoom != null && chatRoom.isNewRoom();
    }

    /** The handler that hears room requests made without one of their own. */
    public final void setResultHandler(Handler handler) {
        resultHandler = handler;
    }

    /**
     * Asks the server for the room's details; the handler, else the result handler (either may be
     * null), hears the result.
     */
    public final void requestChatRoom(Handler handler, long chatId) {
        if (chatRoom != null && chatRoom.getChatId() == chatId) {
            ApiClient.requestWithTimeout(handler != null ? handler : resultHandler, chatId);
        }
    }

    public final void requestChatRoomInfo(Handler handler, long chatId) {
        requestChatRoom(handler, chatId);
    }

    public boolean isChatRoomPending() {
        return chatRoom.isNewRoom();
    }

}
