/*
 * Static facade over the friend table. Each method forwards to one FriendStore implementation, a
 * FriendDao created when the class loads. cleanUpFriends and refreshFriends first sort friends
 * into a list to keep and a list of ids to delete. Both lists are then handed to a single
 * replaceFriends call. saveAsync instead queues a FriendSaveTask on the database task queue.
 */
package com.kakao.talk.db.model;

import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.db.model.cache.ChatMembers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class FriendManager {
    // This single store is shared by every static method, so all friend writes go through the same
    // FriendDao instance.
    private static FriendStore delegate = new FriendDao();

    public static Map<Long, Friend> getFriends() {
        return delegate.getFriendMap();
    }

    public static void removeFriend(long id) {
        delegate.clearBrandNew(id);
    }

    public static void updateLink(long id, long linkId) {
        delegate.updateChatRoomId(id, linkId);
    }

    // Friends that are left in no chat and are not registered get removed.
    public static void cleanUpFriends(long chatId, ChatMembers chatMembers) {
        // A friend is kept when removeInvolvedChatId(chatId) returns a positive count, or when the
        // friend is registered. Otherwise its id is queued for deletion, and both lists go to the
        // store in one call.
        List save = new ArrayList();
        List<Long> removeIds = new ArrayList();
        Iterator iterator = chatMembers.friendIterator();
        while (iterator.hasNext()) {
            Friend f = (Friend) iterator.next();
            if (f.removeInvolvedChatId(chatId) > 0 || f.isRegistered()) {
                save.add(f);
            } else {
                removeIds.add(f.getId());
            }
        }
        replaceFriends(save, removeIds);
    }

    public static void updateNickname(long id, String nickname) {
        delegate.updateNickname(id, nickname);
    }

    public static void setHidden(long id, boolean hidden) {
        delegate.setHidden(id, hidden);
    }

    public static void updateFavorite(long id, boolean favorite) {
        delegate.updateFavorite(id, favorite);
    }

    public static void insertFriend(Friend friend) {
        delegate.upsertEntity(friend);
    }

    public static void replaceFriends(List<Friend> save, List<Long> removeIds) {
        delegate.replaceFriends(save, removeIds);
    }

    public static void removeFriends(Set<Long> ids) {
        // A null or empty set returns before the store is called.
        if ((ids == null) || (ids.isEmpty())) {
            return;
        }
        delegate.deleteByIds(ids);
    }

    public static void clear() {
        delegate.deleteAllRows();
    }

    public static void deleteFriend(long id) {
        delegate.deleteById(id);
    }

    public static void updateLinkedServices(long id, String linkedServices) {
        delegate.updateLinkedServices(id, linkedServices);
    }

    public static void saveAsync(Friend friend) {
        // The save runs off the calling thread.
        TaskQueue.submitDbTask(new FriendSaveTask(friend));
    }

    // Each id is reloaded through the app-level FriendManager, a different class with the same
    // simple name. Ids found there are saved again, and ids that return null are deleted. A null
    // or empty set returns without any store call.
    public static void refreshFriends(Set<Long> removeIds) {
        if ((removeIds == null) || (removeIds.isEmpty())) {
            return;
        }

        List save = new ArrayList();
        List<Long> remove = new ArrayList();
        for (Long l : removeIds) {
            Friend friend = com.kakao.talk.appmanager.FriendManager.getInstance().getFriendFromDb(l);
            if (friend != null) {
                save.add(friend);
            } else {
                remove.add(l);
            }
        }
        replaceFriends(save, remove);
    }

    /** Clears the stored brand-new mark of friends created at or before the cutoff (ms). */
    public static void deleteOlderThan(long cutoff) {
        delegate.clearBrandNew(cutoff);
    }

    /** Stores the friend's direct chat room id (chat_id), which callers keep as its timestamp. */
    public static void updateTimestamp(long id, long chatRoomId) {
        delegate.updateChatRoomId(id, chatRoomId);
    }

    public static void updateProperties(long id, String propertiesJson) {
        delegate.updateProperties(id, propertiesJson);
    }
}
