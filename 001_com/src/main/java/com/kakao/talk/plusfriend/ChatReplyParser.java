/*
 * Turns a server reply object into ChatRoom and ChatLog models in two phases. Each load method
 * reads one section of the reply, builds models through ChatRoomInfoBuilder or AttachmentFactory,
 * and queues a DbWriteTask in the shared tasks list. Some also change in-memory state at once:
 * room sorting, the chat log cache, room deletion and observer notifications. execute() then hands
 * the whole list to a BatchTask on the database queue, so loads made after execute are not part of
 * that batch.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.url.ResendPolicy;

import java.util.ArrayList;
import java.util.List;

public final class ChatReplyParser {
    /**
     * Filled by the load and add methods and read by BatchTask and runTasksInTransaction; the
     * order of insertion is the order of writing.
     */
    final List<DbWriteTask> tasks = new ArrayList<>();
    private final ReadableObject source;
    /**
     * True only through the single-argument ReadableObject constructor; when set, the rooms from
     * loadChatRoom and loadRootChatRoom are refreshed before they are queued.
     */
    private boolean syncEnabled;

    ChatReplyParser() {
        this((byte) 0);
    }

    private ChatReplyParser(byte marker) {
        this.source = null;
    }

    public ChatReplyParser(ReadableObject source) {
        this.source = source;
        syncEnabled = true;
    }

    // the byte argument only selects this overload; sync stays disabled
    public ChatReplyParser(ReadableObject source, byte marker) {
        this.source = source;
    }

    /**
     * Each CHAT_ROOMS entry becomes a CHATINFO room with a queued save, and a room with a nonzero
     * account id also notifies settingKeyA observers with its chat id. ROOM_IDS are deleted
     * through ChatRoomManager immediately rather than queued, and they are not in the returned
     * list. Missing keys yield an empty list.
     */
    private List<ChatRoom> parseChatRooms(ReadableObject source) {
        boolean has = source.has(Constants.CHAT_ROOMS);
        List<ChatRoom> ret = new ArrayList<>();
        if (has) {
            ReadableArray chatRoomsArray = source.getArray(Constants.CHAT_ROOMS);
            for (int i=0; i<chatRoomsArray.size(); i++) {
                ChatRoomInfoBuilder builder = new ChatRoomInfoBuilder(chatRoomsArray.getObject(i), ChatRoomType.CHATINFO);
                ChatRoom room = builder.loadChatRoom();
                addTask(room, builder.getConverter());
                if (room.getAccountId() != 0) {
                    NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.settingKeyA, room.getChatId());
                }
                ret.add(room);
            }
        }

        if (source.has(Constants.ROOM_IDS)) {
            ReadableArray chatIds = source.getArray(Constants.ROOM_IDS);
            List<Long> chatRoomIds = new ArrayList<>();
            for (int j = 0; j < chatIds.size(); j++) {
                chatRoomIds.add(chatIds.getLong(j));
            }
            ChatRoomManager.getInstance().deleteChatRooms(chatRoomIds);
        }
        return ret;
    }

    void addTask(ChatRoom chatRoom, ChatRoomConverter option) {
        tasks.add(new SaveChatRoomTask(this, chatRoom, option));
    }

    /**
     * Same as addTask, but the queued write calls ChatRoomRepository.update instead of save.
     */
    void addUpdateTask(ChatRoom chatRoom, ChatRoomConverter option) {
        tasks.add(new UpdateChatRoomTask(this, chatRoom, option));
    }

    /**
     * Writes the queued tasks in order inside one transaction. If a write throws,
     * setTransactionSuccessful is skipped and endTransaction still runs in the finally block. The
     * exception then reaches BatchTask, which logs it.
     */
    void runTasksInTransaction(TimedDatabase db) {
        db.beginTransaction();
        try {
            for (DbWriteTask task : tasks) {
                task.write();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Each entry of the room list that ResendPolicy finds is parsed like a whole reply, and the
     * results are concatenated. For example, two entries holding one and two rooms give a list of
     * three. Sorting is skipped when nothing was parsed.
     */
    public final List<ChatRoom> loadChatRooms() {
        List<ChatRoom> ret = new ArrayList<>();
        if (ResendPolicy.hasRoomList(source)) {
            ReadableArray roomList = ResendPolicy.getRoomList(source);
            for (int j = 0; j < roomList.size(); j++) {
                ret.addAll(parseChatRooms(roomList.getObject(j)));
            }
        }
        if(ret.size() > 0)
            ChatRoomManager.getInstance().sortChatRooms();

        return ret;
    }

    /** The rooms of a reply's CHAT_ROOMS array (the gift shop's room list). */
    public final List<ChatRoom> loadChatRoomList() {
        List<ChatRoom> rooms = parseChatRooms(source);
        if (rooms.size() > 0) {
            ChatRoomManager.getInstance().sortChatRooms();
        }
        return rooms;
    }

    /**
     * Every legacy room gets the caller's chatId. Sorting runs whenever LEGACY_ROOMS is present,
     * even if the array is empty.
     */
    public final void loadLegacyChatRooms(long chatId) {
        if (source.has(Constants.LEGACY_ROOMS)) {
            ReadableArray chatRooms = source.getArray(Constants.LEGACY_ROOMS);
            for (int i = 0; i < chatRooms.size(); i++) {
                ChatRoomInfoBuilder builder = new ChatRoomInfoBuilder(chatId, chatRooms.getObject(i), ChatRoomType.LEGACY_CHATROOM);
                addTask(builder.loadChatRoom(), builder.getConverter());
            }
            ChatRoomManager.getInstance().sortChatRooms();
        }
    }

    /**
     * With no queued tasks nothing is submitted and onComplete is not run, so the callback is
     * reached only when at least one task exists.
     */
    public final void execute(Runnable onComplete) {
        if (tasks.size() <= 0)
            return;
        else {
            BatchTask task = new BatchTask(this);
            TaskQueue.getInstance();
            TaskQueue.submitDbTask(task, onComplete);
        }
    }

    /**
     * Returns null when the reply has no CHAT_ROOM. A map-based source is parsed as CHATROOM and
     * any other source type as LEGACY_CHATROOM, both with the caller's chatId.
     */
    public final ChatRoom loadChatRoom(long chatId) {
        if (!source.has(Constants.CHAT_ROOM))
            return null;

        ReadableObject root = source.getObject(Constants.CHAT_ROOM);
        ChatRoomInfoBuilder builder = new ChatRoomInfoBuilder(chatId, root,
                (source.getSourceType() == SourceType.MapBased) ? ChatRoomType.CHATROOM
                        : ChatRoomType.LEGACY_CHATROOM);

        ChatRoom room = builder.loadChatRoom();
        if (syncEnabled)
            room.refresh();
        addTask(room, builder.getConverter());
        return room;
    }

    /**
     * Sorting happens right after the save is queued, before the database write. The notification
     * goes out only for a room with a nonzero account id.
     */
    public final void loadChatInfo() {
        if (source.has(Constants.CHAT_INFO)) {
            ReadableObject root = source.getObject(Constants.CHAT_INFO);
            ChatRoomInfoBuilder builder = new ChatRoomInfoBuilder(root, ChatRoomType.CHATINFO);
            ChatRoom room = builder.loadChatRoom();
            addTask(room, builder.getConverter());
            ChatRoomManager.getInstance().sortChatRooms();
            if (room.getAccountId() != 0)
                NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.settingKeyA, room.getChatId());
        }
    }

    public final ChatRoom loadDefaultChatRoom() {
        return loadChatRoom(0);
    }

    /**
     * Every log must belong to chatRoomId; the first mismatch throws IllegalStateException before
     * anything is queued or cached. An empty array queues no task but still goes to the cache and
     * returns an empty list. A missing CHAT_LOGS key returns null.
     */
    public final List<ChatLog> loadChatLogs(long chatRoomId) {
        if (source.has(Constants.CHAT_LOGS)) {
            ReadableArray chatLogArray = source.getArray(Constants.CHAT_LOGS);
            List<ChatLog> chatLogs = new ArrayList<>(chatLogArray.size());
            for (int i = 0; i < chatLogArray.size(); i++) {
                ChatLog chatLog = AttachmentFactory.createByType(chatLogArray.getObject(i));
                if (chatRoomId != chatLog.getChatRoomId()) {
                    throw new IllegalStateException("chatId is not equals a chatRoomId of the chatLog");
                } else {
                    chatLogs.add(chatLog);
                }
            }
            if (chatLogs.size() > 0)
                tasks.add(new SaveChatLogsTask(this, chatLogs, chatRoomId));
            ChatLogCache.getInstance().addChatLogs(chatRoomId, chatLogs);
            return chatLogs;
        }
        return null;
    }

    /**
     * Unlike loadChatRoom, this always parses as CHATROOM with chat id 0, whatever the source
     * type.
     */
    public final ChatRoom loadRootChatRoom() {
        if (!source.has(Constants.CHAT_ROOM))
            return null;

        ReadableObject root = source.getObject(Constants.CHAT_ROOM);
        ChatRoomInfoBuilder builder = new ChatRoomInfoBuilder(0, root, ChatRoomType.CHATROOM);
        ChatRoom room = builder.loadChatRoom();
        if (syncEnabled)
            room.refresh();
        addTask(room, builder.getConverter());
        return room;
    }

    /**
     * The builder receives the whole reply rather than the CHAT_ROOM object, and the room is not
     * refreshed even when sync is enabled.
     */
    public final ChatRoom loadChatRoomV2() {
        if (!source.has(Constants.CHAT_ROOM))
            return null;

        ChatRoomInfoBuilder builder = new ChatRoomInfoBuilder(source, ChatRoomType.CHATROOM_V2);
        ChatRoom room = builder.loadChatRoom();
        addTask(room, builder.getConverter());
        return room;
    }

    /**
     * Returns null when the reply has no CHAT_LOG; otherwise the cache entry and the queued insert
     * both use the log's final room id.
     */
    public final ChatLog loadChatLog() {
        if (source.has(Constants.CHAT_LOG)) {
            ChatLog chatLog = AttachmentFactory.createByType(source.getObject(Constants.CHAT_LOG));
            // A log without its own CHAT_ID is in the room the reply names.
            if (chatLog.getChatRoomId() == 0 && source.has(Constants.CHAT_ID)) {
                chatLog.setChatRoomId(source.getLong(Constants.CHAT_ID));
            }
            // The log is cached at once, while the database work waits for execute().
            ChatLogCache.getInstance().addChatLog(chatLog.getChatRoomId(), chatLog);
            tasks.add(new InsertChatLogTask(this, chatLog, chatLog.getChatRoomId()));
            return chatLog;
        }
        return null;
    }
}
