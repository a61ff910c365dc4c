/*
 * Holds the chat rooms in memory for the app: a ConcurrentHashMap by chat id, a sorted snapshot
 * list, and rooms created locally that are not yet known to the server, keyed by friend id.
 * Constructing the manager immediately queues LoadChatRoomsTask. awaitLoad blocks on that Future,
 * so lookups that call it see the rooms loaded from the database. updateChatRoom merges server
 * data into an existing or pending room and re-sorts. The sort replaces the list and fires
 * chatRoomListUpdatedEvent. Deletion runs DeleteChatRoomsTask on the DB queue, and
 * DeleteChatRoomsCallback then removes each room from this and the other caches, sharing an
 * AtomicBoolean as the success flag. Read-status sync and common-object requests go through
 * ApiClient and are handled by ReadStatusHandler and CommonObjectHandler.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.ChatMembers;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomRepository;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.db.model.cache.ProfileField;
import com.kakao.talk.plusfriend.ChatRoomConverter;
import com.kakao.talk.url.ApiClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public final class ChatRoomManager implements Action {
    public static final String chatRoomListUpdatedEvent = Constants.NOTIFICATION_CHAT_ROOM_LIST_UPDATED;

    /**
     * Package-visible so that the load, delete and callback classes can write into it directly.
     * Being a ConcurrentHashMap, it cannot hold null keys or values.
     */
    final Map<Long, ChatRoom> chatRoomsById = new ConcurrentHashMap<Long, ChatRoom>();
    /**
     * Replaced as a whole by sortChatRooms, never changed in place, so readers keep a consistent
     * snapshot.
     */
    private List<ChatRoom> sortedChatRooms = new ArrayList<ChatRoom>();
    /**
     * Rooms made by createChatRoom, keyed by friend id, until updateChatRoom moves them into
     * chatRoomsById.
     */
    private Map<Long, ChatRoom> pendingChatRooms = new ConcurrentHashMap<Long, ChatRoom>();
    /**
     * Starts loading when the instance is built. Every later awaitLoad waits on this same Future.
     */
    private final Future<Boolean> loadTask = loadChatRooms((Runnable) null);

    @SingletonConstructor(dependencies = FriendManager.class)
    ChatRoomManager() {
    }

    public static ChatRoomManager getInstance() {
        return ServiceLocator.getInstance(ChatRoomManager.class);
    }

    public final ChatRoom getChatRoom(long chatRoomId) {
        return chatRoomsById.get(chatRoomId);
    }

    /**
     * Blocks until the initial load finishes, then looks in the loaded rooms and, failing that, in
     * the pending ones.
     */
    public final ChatRoom getChatRoomAwaitingLoad(long chatRoomId, long friendId) {
        awaitLoad();
        return findChatRoom(chatRoomId, friendId);
    }

    /**
     * The room is kept only in pendingChatRooms. It is not visible through getChatRoom or
     * getChatRooms until updateChatRoom runs for a room with the same account id.
     */
    public final ChatRoom createChatRoom(long friendId, long[] members) {
        ChatRoom chatRoom = ChatRoom.create(friendId, members);
        pendingChatRooms.put(friendId, chatRoom);
        return chatRoom;
    }

    /**
     * Merges server data in one of three ways. An existing room with the same chat id is updated
     * in place. A pending room with the same account id is updated, moved under the chat id and
     * removed from pending. Otherwise newValue itself is stored. The list is re-sorted in every
     * case, so the returned instance may not be newValue.
     */
    public final ChatRoom updateChatRoom(ChatRoom newValue, ChatRoomConverter chatRoomConverter) {
        long chatId = newValue.getChatId();
        long friendId = newValue.getAccountId();

        final ChatRoom updatedChatRoom;
        ChatRoom chatRoom = getChatRoom(chatId);
        if (chatRoom != null) {
            updatedChatRoom = chatRoom;
            chatRoomConverter.applyUpdate(updatedChatRoom, newValue);
            chatRoomsById.put(chatId, updatedChatRoom);
        } else {
            ChatRoom maybePendingChat = pendingChatRooms.get(friendId);
            if (maybePendingChat != null) {
                updatedChatRoom = maybePendingChat;
                chatRoomConverter.applyUpdate(updatedChatRoom, newValue);
                chatRoomsById.put(chatId, updatedChatRoom);
                pendingChatRooms.remove(friendId);
            } else {
                updatedChatRoom = newValue;
                chatRoomsById.put(chatId, updatedChatRoom);
            }
        }

        sortChatRooms();
        return updatedChatRoom;
    }

    public final Future<Boolean> loadChatRooms(Runnable listener) {
        return TaskQueue.getInstance().submitDbTask(new LoadChatRoomsTask(this, listener));
    }

    @Override
    public final void run() {
        if (chatRoomsById != null) {
            chatRoomsById.clear();
        }
    }

    public final void updateChatRoomName(Handler handler, long chatRoomId, String newValue) {
        // The name is applied to local data only in ChatRoomNameHandler.onSuccess, after the
        // server accepts the change.
        ApiClient.updateChatRoomSetting(new ChatRoomNameHandler(this, handler, chatRoomId, newValue), chatRoomId, ProfileField.NAME, newValue);
    }

    public final void syncReadStatus(Refreshable listener) {
        TaskQueue taskQueue = TaskQueue.getInstance();
        // The response handler runs on the remote queue's thread, not the caller's.
        ReadStatusHandler apiHandler = new ReadStatusHandler(this, taskQueue.getRemoteQueue().getThread().getLooper(), listener);

        // Waits so that the scan below covers the rooms loaded from the database.
        awaitLoad();

        Collection<ChatRoom> values = getChatRoomValues();
        List<Long> chatIds = new ArrayList<Long>();
        List<Long> lastReadIds = new ArrayList<Long>();
        ChatRoom chatRoom;
        long lastReadLogId;

        for (Iterator<ChatRoom> iterator = values.iterator(); iterator.hasNext(); ) {
            chatRoom = iterator.next();
            if (!chatRoom.isChecked()) {
                continue;
            }

            lastReadLogId = chatRoom.getLastReadLogId();
            // Only rooms read locally past what the server last saw are sent. For example,
            // lastRead 50 and lastSeen 40 sends 50 for that room, while 40 and 40 sends nothing.
            if (lastReadLogId > chatRoom.getLastSeenLogId()) {
                chatIds.add(chatRoom.getChatId());
                lastReadIds.add(lastReadLogId);
            }

            // A request carries at most 100 rooms; any further rooms are not sent in this call.
            if (chatIds.size() >= 100) {
                break;
            }
        }

        ApiClient.markChatRoomsRead(apiHandler, chatIds, lastReadIds, new LastChatIdColumn());
    }

    public final void deleteChatRooms(List<Long> roomIds) {
        deleteChatRoomsThen(roomIds, null);
    }

    public final void deleteChatRoomsThen(List<Long> roomIds, Runnable callback) {
        final AtomicBoolean success = new AtomicBoolean(false);
        // The task sets the shared flag only after its transaction is marked successful, and the
        // callback does its in-memory cleanup only when it finds the flag set.
        TaskQueue.getInstance().submitDbTask(new DeleteChatRoomsTask(this, roomIds, success), new DeleteChatRoomsCallback(this, success, roomIds, callback));
    }

    public final void updateMembers(Set<Long> members) {
        for (ChatRoom chatRoom : chatRoomsById.values()) {
            ChatMembers chatMembers = chatRoom.getMemberList();
            // Removes the given ids from the member list of every loaded room; pending rooms are
            // not touched.
            chatMembers.removeMembers(members);
        }
    }

    public final ChatRoom getPendingChatRoom(long friendId) {
        // The lookup uses the negated id: friendId 42 reads the pending entry keyed -42.
        long accountId = -1 * friendId;
        return pendingChatRooms.get(accountId);
    }

    public final ChatRoom findChatRoom(long chatRoomId, long friendId) {
        ChatRoom chatRoom = chatRoomsById.get(chatRoomId);
        if (chatRoom == null) {
            chatRoom = pendingChatRooms.get(friendId);
        }
        return chatRoom;
    }

    public final void markFriendsNotFriend(Set<Long> idSet) {
        for (ChatRoom chatRoom : chatRoomsById.values()) {
            ChatMembers chatMembers = chatRoom.getMemberList();
            // Iterates raw and casts each member to Friend.
            for (Iterator iterator = chatMembers.valuesIterator(); iterator.hasNext(); ) {
                Friend member = (Friend) iterator.next();
                if (idSet.contains(member.getId())) {
                    member.setType(FriendRelation.Unknown);
                    member.setMemberType(FriendStatus.NOT_FRIEND);
                }
            }
        }
    }

    /**
     * The loaded one-to-one room whose other member is memberId, or null.
     */
    public final ChatRoom getChatRoomByMemberId(long memberId) {
        for (ChatRoom chatRoom : chatRoomsById.values()) {
            if (!chatRoom.isMultiChat() && chatRoom.getMemberList().isMemberId(memberId)) {
                return chatRoom;
            }
        }
        return null;
    }

    /**
     * Same as getChatRoom, after waiting for the initial load.
     */
    public final ChatRoom getLoadedChatRoom(long chatRoomId) {
        awaitLoad();
        return chatRoomsById.get(chatRoomId);
    }

    public final List<ChatRoom> getChatRooms() {
        // The returned list is the live snapshot, not a copy. A later sort swaps in a new list
        // instead of changing this one.
        return sortedChatRooms;
    }

    public final List<ChatRoom> getOpenChatRooms() {
        List<ChatRoom> openChatRooms = new ArrayList<ChatRoom>();
        Iterator<ChatRoom> iterator = sortedChatRooms.iterator();

        while (iterator.hasNext()) {
            ChatRoom chatRoom = iterator.next();
            // Despite the method name, the filter keeps rooms for which isFavorite is true.
            if (chatRoom.isFavorite()) {
                openChatRooms.add(chatRoom);
            }
        }

        return openChatRooms;
    }

    public final List<ChatRoom> getVisibleChatRooms() {
        List<ChatRoom> visibleChatRooms = new ArrayList<ChatRoom>();
        Iterator<ChatRoom> iterator = sortedChatRooms.iterator();

        while (iterator.hasNext()) {
            ChatRoom chatRoom = iterator.next();
            // Plus-chat rooms are left out; all other rooms keep their sorted order.
            if (!chatRoom.isPlusChat()) {
                visibleChatRooms.add(chatRoom);
            }
        }

        return visibleChatRooms;
    }

    public final ChatRoom findChatRoomWithUser(long userId) {
        for (ChatRoom chatRoom : chatRoomsById.values()) {
            Logger.debug("------> %s", chatRoom.getMemberList().toString());
            // Only one-to-one rooms match. The first match in map order is returned.
            if (!chatRoom.isMultiChat() && chatRoom.getMemberList().containsFriend(userId)) {
                return chatRoom;
            }
        }

        return null;
    }

    public final Collection<ChatRoom> getChatRoomValues() {
        return Collections.unmodifiableCollection(chatRoomsById.values());
    }

    public final void sortChatRooms() {
        // Sorts a copy using ChatRoom's natural ordering, so concurrent readers of the old list
        // are unaffected.
        ArrayList<ChatRoom> mutableList = new ArrayList<ChatRoom>(chatRoomsById.values());
        Collections.sort(mutableList);
        sortedChatRooms = mutableList;
        NotificationCenter.getInstance().notifyWithoutData(chatRoomListUpdatedEvent);
    }

    public final void awaitLoad() {

        try {
            long startTime = System.currentTimeMillis();
            loadTask.get();
            long wasted = System.currentTimeMillis() - startTime;
            // A wait of 100 ms or more is logged as an error, with the measured time.
            if (wasted >= 100) {
                Logger.error("await time:%s", wasted);
            }
        } catch (InterruptedException e) {
            Logger.warn(e);
        } catch (ExecutionException e) {
            Logger.warn(e);
        }
    }

    public final void refreshReadStatus() {
        syncReadStatus((Refreshable) null);
    }

    public final void requestCommonObject() {
        // Once CommonObjectHandler has succeeded, it sets this flag, so later calls return without
        // a request.
        if (AppSettings.getInstance().isBlockedFriendsShown()) {
            return;
        }
        ApiClient.fetchCommonObject(new CommonObjectHandler(this), new LastChatIdColumn());
    }

    /**
     * Truncates the room table, then clears the in-memory map, pending rooms and sorted list.
     */
    public final void clearAll() {
        ChatRoomRepository.truncate();
        run();
        pendingChatRooms.clear();
        sortChatRooms();
    }
}
