/*
 * Runs on the main thread with the room list that RoomListLoader queried. It replaces the cache's
 * room map with a new map keyed by chat id, re-sorts the cache and then runs the loader's callback
 * when one exists.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.db.model.cache.ChatRoom;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 메모리 캐쉬에 디비로부터 읽어온 채팅방을 set.
 */
final class RoomListApplier implements Runnable {
    private List list;
    private RoomListLoader loader;

    RoomListApplier(RoomListLoader loader, List list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public final void run() {
        // The TreeMap only feeds the copy constructor, and the resulting ConcurrentHashMap is
        // unordered, so display order comes from sortRooms.
        Map mServer = new ConcurrentHashMap(new TreeMap());

        Iterator it = list.iterator();
        while (it.hasNext()) {
            ChatRoom chatRoom = (ChatRoom) it.next();
            // If two rooms share a chat id, the later one in the list replaces the earlier one.
            mServer.put(chatRoom.getChatId(), chatRoom);
        }

        loader.cache.rooms.clear();
        loader.cache.rooms = mServer;

        loader.cache.sortRooms();

        if (loader.callback != null) {
            loader.callback.run();
        }
    }
}
