/*
 * Keeps the in-memory FriendList and the stored friend rows in step. Most mutators change the
 * in-memory Friend or list first, on the caller's thread. They then queue a HeavyTask through
 * TaskQueue.submitDbTask that repeats the change through FriendManager. replaceFriends instead
 * updates both on the calling thread, and SaveFriendListTask calls back into it from the queue.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendList;
import com.kakao.talk.db.model.FriendManager;
import com.kakao.talk.db.model.cache.ChatMember;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public final class FriendController {
    private final FriendList friendDao;

    public FriendController(FriendList friendDao) {
        this.friendDao = friendDao;
    }

    public final void purgeOldFriends() {
        // 1 * 10 * 60 * 1000 = 600000 ms, so friends older than ten minutes are dropped from
        // memory first and then from storage. A storage failure is only logged.
        long expired = System.currentTimeMillis() - (1 * 10 * 60 * 1000);
        friendDao.removeOlderThan(expired);
        try {
            FriendManager.deleteOlderThan(expired);
        } catch (Exception e) {
            Logger.warn(e);
        }
    }

    public final void updateFriendTimestamp(long id, long updated) {
        Friend friend = friendDao.getFriend(id);
        // An id not held in memory is ignored, and nothing is queued for storage.
        if (friend == null) {
            return;
        }

        friend.setUpdatedAt(updated);
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new UpdateFriendTimestampTask(this, id, updated));
    }

    /**
     * Every member must be a Friend, or the cast throws. Members that need an update for this plus
     * friend, or are dirty, have the dirty flag cleared and are queued together. Members missing
     * from memory are added. A task is queued even when the update list is empty.
     */
    public final void updateFriends(long plusFriendId, Collection<ChatMember> members) {
        List<Friend> updates = new ArrayList<Friend>();

        for (ChatMember chatMember : members) {
            Friend friend = (Friend)chatMember;
            if (friend.needsUpdate(plusFriendId) || friend.isDirty()) {
                friend.setDirty(false);
                updates.add(friend);
            }

            if (friendDao.findFriend(chatMember.getId()) == null) {
                friendDao.addFriend(friend);
            }
        }

        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new SaveFriendListTask(this, updates));
    }

    public final void setFriendFlag(long id, boolean hidden) {
        Friend friend = friendDao.getFriend(id);
        if (friend == null) {
            return;
        }

        friend.setFlagged(hidden);
        // Hiding clears favorite, as the stored row's hidden update does.
        friend.setFavorite(false);
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new DeleteFriendTask(this, id, hidden));
    }

    public final void saveFriend(Friend friend) {
        friendDao.putFriend(friend);
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new SaveFriendTask(this, friend));
    }

    public final void replaceFriends(List<Friend> list, List<Long> ids) {
        // Puts run before removes, so an id in both lists ends up removed from memory.
        // FriendManager exceptions reach the caller.
        friendDao.putFriends(list);
        friendDao.removeFriends(ids);
        FriendManager.replaceFriends(list, ids);
    }

    /**
     * The ids leave memory now, and DeleteFriendIdsTask deletes their rows later.
     */
    public final void saveFriendIds(Set<Long> ids) {
        friendDao.removeFriends(ids);
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new DeleteFriendIdsTask(this, ids));
    }

    public final void setFriendFavorite(long id, boolean favorite) {
        Friend friend = friendDao.getFriend(id);
        if (friend == null) {
            return;
        }

        friend.setFavorite(favorite);
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new FriendFlagTask(this, id, favorite));
    }

    /**
     * The ids leave memory now, and SaveFriendIdsTask passes them to FriendManager.refreshFriends
     * later.
     */
    public final void deleteFriends(Set<Long> ids) {
        friendDao.removeFriends(ids);
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new SaveFriendIdsTask(this, ids));
    }
}
