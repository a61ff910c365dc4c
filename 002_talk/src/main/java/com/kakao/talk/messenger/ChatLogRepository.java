/*
 * Turns one server response into ChatRoom and ChatLog objects, puts them into the in-memory caches
 * right away, and queues the matching database writes as PendingTask objects. Each load or upsert
 * method reads one key of the response and returns null when that key is absent. runTasks posts a
 * PendingTaskRunner for this repository on the TaskQueue, and runPendingTasks executes the queued
 * tasks in list order inside one transaction. A caller therefore loads first and calls runTasks
 * last.
 */
package com.kakao.talk.messenger;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.chatlog.ChatLog;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.loco.LocoDebug;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ApiResponseList;
import com.kakao.talk.net.ClientType;

/**
 * ApiResponse객체를 {@link com.kakao.talk.db.model.cache.ChatRoom}, {@link com.kakao.talk.chatlog.ChatLog}로 변환하고,
 * 로컬 디비 저장 작업을 모아 두었다가 한 트랜잭션에서 수행한다.
 */
public final class ChatLogRepository {

    /**
     * The response that every load and upsert method reads from.
     */
    private final ApiResponse session;
    final List<PendingTask> pendingTasks = new ArrayList<PendingTask>();

    ChatLogRepository() {
        this((byte) 0);
    }

    private ChatLogRepository(byte marker) {
        this.session = null;
    }

    public ChatLogRepository(ApiResponse response) {
        this.session = response;
    }

    /**
     * 응답의 채팅방 정보를 반영한다. chatRoom이 null인 경우 신규 채팅방 생성
     *
     * @param chatRoom 정보를 반영할 기존 채팅방, 또는 null
     * @param commit 로컬 디비 저장 작업을 대기열에 추가할 경우 이 옵션을 설정.
     * @return 변경된 / 생성된 채팅방, 응답에 채팅방 정보가 없으면 null.
     */
    public final ChatRoom upsertChatRoom(ChatRoom chatRoom, boolean commit) {
        // Returns before touching any cache when the response holds no chat room object.
        if (!session.contains(PrefKeys.CHAT_ROOM)) {
            return null;
        }
        ApiResponse cmd = session.getObject(PrefKeys.CHAT_ROOM);
        ChatRoom currentRoom;
        // With no room given, a new ChatRoom is built from the response; otherwise the given
        // object is updated in place, so callers already holding it see the new values.
        if (chatRoom == null) {
            currentRoom = new ChatRoom(cmd);
        } else {
            currentRoom = chatRoom;
            currentRoom.updateFrom(cmd);
        }

        // The cache is updated even when commit is false, so memory can be ahead of the database
        // until a save is queued and run.
        ChatRoomCache.getInstance().saveRoom(currentRoom);

        if (commit) {
            queueSave(currentRoom);
        }

        return currentRoom;
    }

    void queueSave(ChatRoom currentRoom) {
        addTask(new SaveChatRoomTask(this, currentRoom));
    }

    /**
     * 대기 중인 저장 작업을 한 트랜잭션에서 수행한다.
     */
    void runPendingTasks(SQLiteDatabase database) {
        // If any task throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every write of the batch; the exception then reaches the caller.
        database.beginTransaction();
        try {
            for (PendingTask task : pendingTasks) {
                task.execute();
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final ChatRoom createChatRoom(boolean commit) {
        return upsertChatRoom(null, commit);
    }

    /**
     * 채팅방 리스트를 로컬 캐시에 반영하며 로딩
     * @return 채팅방 리스트
     */
    public final List<ChatRoom> loadChatRooms() {
        if (!session.contains(PrefKeys.CHAT_ROOMS)) {
            return null;
        }
        ApiResponseList rooms = session.getList(PrefKeys.CHAT_ROOMS);
        List<ChatRoom> chatRooms = new ArrayList<ChatRoom>();
        ChatRoomCache roomCache = ChatRoomCache.getInstance();
        // putRoom returns the instance already cached for that chat id when there is one, so the
        // list and the queued save hold the cached objects, not the parsed ones.
        for (int i = 0; i < rooms.size(); i++) {
            ChatRoom parsedRoom = ChatRoom.fromPacket(rooms.get(i));
            ChatRoom cachedRoom = roomCache.putRoom((parsedRoom));
            chatRooms.add(cachedRoom);
        }
        roomCache.sortRooms();

        // Unlike upsertChatRoom, saving the room list is always queued.
        addTask(new SaveChatRoomsTask(this, chatRooms));

        return chatRooms;
    }

    /**
     * 특정 채팅방의 채팅로그를 얻기
     *
     * @param chatRoomId 채팅방
     * @return {@link java.util.List} or null.
     */
    public final List<ChatLog> loadChatLogs(long chatRoomId) {
        return loadChatLogsFrom(chatRoomId, false);
    }

    /**
     * 특정 채팅방의 채팅로그를 얻기
     *
     * @param chatRoomId 채팅방
     * @param dryRun 설정하면 메시지에 디버그 표시를 붙이지 않음.
     * @return {@link java.util.List} or null.
     */
    public final List<ChatLog> loadChatLogsFrom(long chatRoomId, boolean dryRun) {
        if (!session.contains(PrefKeys.CHAT_LOGS)) {
            return null;
        }
        ApiResponseList chatLogs = session.getList(PrefKeys.CHAT_LOGS);
        List<ChatLog> chatLogArr = new ArrayList<ChatLog>(chatLogs.size());
        for (int i = 0; i < chatLogs.size(); i++) {
            ApiResponse chatLogJson = chatLogs.get(i);
            ChatLog chatLog = new ChatLog();
            chatLog.readFrom(chatLogJson);

            // With LocoDebug on and dryRun false, a suffix is appended to each message, and which
            // suffix depends on whether the client type is JsonBased.
            if (LocoDebug.getInstance().isEnabled() && !dryRun) {
                if (session.getClientType() == ClientType.JsonBased) {
                    chatLog.setMessage(chatLog.getMessage() + " R(rain)");
                } else {
                    chatLog.setMessage(chatLog.getMessage() + " R(sun)");
                }
            }
            chatLogArr.add(chatLog);
        }
        // The database write is only queued here, while the cache receives the same list right
        // away.
        addTask(new ChatLogFlushTask(this, chatLogArr, chatRoomId));
        ChatLogCache.getInstance().addLogs(chatRoomId, chatLogArr);
        return chatLogArr;
    }

    public final void renameChatRoom(long chatRoomId, String mockName) {
        ChatRoom chatRoom = ChatRoomCache.getInstance().getRoom(chatRoomId);
        if (chatRoom != null) {
            // A room that is not cached is left alone; otherwise the text becomes its last
            // message, listeners are notified through saveRoom and a save is queued.
            chatRoom.setLastMessage(mockName);
            ChatRoomCache.getInstance().saveRoom(chatRoom);
            queueSave(chatRoom);
        }
    }

    public final void addTask(PendingTask task) {
        pendingTasks.add(task);
    }

    public final void runTasks(Runnable afterwards) {
        // With nothing queued, nothing is posted, so afterwards is not run either.
        if (pendingTasks.size() <= 0) {
            return;
        }
        final PendingTaskRunner runnable = new PendingTaskRunner(this);
        // 대기 작업을 수행한 뒤 afterwards를 수행하도록 넘김.
        TaskQueue.getInstance().postWithCompletion(runnable, afterwards);
    }

    /**
     * 채팅로그 하나를 로컬 캐시에 반영하며 로딩
     *
     */
    public final ChatLog loadChatLog(long chatLogId) {
        return loadChatLogById(chatLogId, false);
    }

    /**
     * 채팅로그 하나를 로컬 캐시에 반영하며 로딩
     *
     */
    public final ChatLog loadChatLogById(long chatLogId, boolean dryRun) {
        if (!session.contains(PrefKeys.CHAT_LOG)) {
            return null;
        }
        ApiResponse msg = session.getObject(PrefKeys.CHAT_LOG);
        ChatLog chatLog = new ChatLog();
        chatLog.readFrom(msg);

        // Unlike loadChatLogsFrom, the debug suffix here does not depend on the client type.
        if (LocoDebug.getInstance().isEnabled() && !dryRun) {
            chatLog.setMessage(chatLog.getMessage() + " R(sun)");
        }
        chatLog.setMessage(chatLog.getMessage());
        ChatLogCache.getInstance().addLog(chatLogId, chatLog);
        addTask(new SaveChatLogTask(this, chatLog, chatLogId));
        return chatLog;
    }

    public final List<ChatLog> loadLatestChatLogs() {
        if (!session.contains(PrefKeys.CHAT_LOGS)) {
            return null;
        }
        ApiResponseList chatLogs = session.getList(PrefKeys.CHAT_LOGS);
        // The room id comes from the first log only, and loadChatLogsFrom then loads the whole
        // list under that room with dryRun false; an empty list returns null.
        if (chatLogs.size() > 0) {
            ApiResponse firstChatLog = chatLogs.get(0);
            long chatRoomId = firstChatLog.getLong(PrefKeys.CHAT_ID);
            return loadChatLogsFrom(chatRoomId, false);
        }

        return null;

    }
}
