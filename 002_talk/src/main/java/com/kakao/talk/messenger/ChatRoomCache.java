package com.kakao.talk.messenger;

import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.net.RequestSender;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat rooms in memory, by chat id. The first getInstance loads them from the database in
 * the background; changes made here are written by the callers' own save tasks.
 */
public final class ChatRoomCache implements Finishable {
    /**
     * Notified whenever the set or the order of the rooms changes.
     */
    public static final String chatRoomsEventKey = "chatRooms";

    private static volatile ChatRoomCache instance;

    Map rooms = new ConcurrentHashMap(new TreeMap());

    private ChatRoomCache() {
    }

    public static ChatRoomCache getInstance() {
        if (instance == null) {
            synchronized (ChatRoomCache.class) {
                if (instance == null) {
                    instance = new ChatRoomCache();
                    GlobalApplication.getInstance().registerFinishable(instance);
                    instance.runAsync(new RoomListLoader(instance, null));
                }
            }
        }
        return instance;
    }

    public final ChatRoom getRoom(long chatId) {
        return (ChatRoom) rooms.get(chatId);
    }

    public final ChatRoom getChatRoom(long chatId) {
        return getRoom(chatId);
    }

    /**
     * Keeps one instance per chat id: a room already cached takes the new values and is returned,
     * otherwise the given room is cached and returned.
     */
    public final ChatRoom putRoom(ChatRoom chatRoom) {
        ChatRoom cached = getRoom(chatRoom.getChatId());
        if (cached == null) {
            rooms.put(chatRoom.getChatId(), chatRoom);
            return chatRoom;
        }
        if (cached != chatRoom) {
            cached.copyFrom(chatRoom);
        }
        return cached;
    }

    public final void saveRoom(ChatRoom chatRoom) {
        putRoom(chatRoom);
        sortRooms();
    }

    /**
     * Drops the room from the cache and deletes it, its logs and its unsent messages from the
     * database in the background.
     */
    public final void removeRoom(long chatId) {
        rooms.remove(chatId);
        runAsync(new RoomDeleteTask(this, chatId));
        sortRooms();
    }

    /** Reloads the cached rooms from the database, e.g. after a (re)login. */
    public final void refresh() {
        runAsync(new RoomListLoader(this, null));
    }

    /**
     * Tells the listeners that the rooms or their order (ChatRoom's natural order, newest first)
     * changed.
     */
    public final void sortRooms() {
        EventHub.getInstance().notifyKey(chatRoomsEventKey);
    }

    /**
     * Runs the task on the database thread.
     */
    public final void runAsync(Runnable task) {
        TaskQueue.getInstance().postDb(task);
    }

    /**
     * Fetches the rooms from the server into the cache, then lets the handler go on with the
     * response.
     */
    public final void runAsync(Handler handler) {
        RequestSender.fetchChatRooms(new CommonObjectHandler(this, handler));
    }

    @Override
    public final void onFinished() {
        instance = null;
        rooms.clear();
    }
}
