/*
 * Keeps friends and known non-friends in two concurrent maps keyed by id, and derives two snapshot
 * lists from the friend map, one visible and one hidden. The update methods file each Friend into
 * a map by its member type. Only refresh, both putFriends overloads (which call refresh) and clear
 * touch the snapshots, so after addFriend, updateFriends, putFriend or removeFriends the lists
 * keep their old contents until refresh runs. Refresh also counts brand-new and favorite friends,
 * may reset the favorite flag in AppSettings, and posts NotificationCenter events. The sorted
 * getters return unmodifiable copies.
 */
package com.kakao.talk.db.model;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.cache.FriendStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FriendList {
    /**
     * Visible friends as of the last refresh: not blocked, hidden or deactivated. refresh replaces
     * the whole list rather than editing it in place.
     */
    private List<Friend> friendList;
    /**
     * Hidden, unblocked friends as of the last refresh; a friend that is both hidden and
     * deactivated still lands here.
     */
    private List<Friend> hiddenList;
    /**
     * Most update methods keep an id in only one of these two maps. putFriends(Map) and
     * addNotFriend do not remove the id from the other map, and findFriend checks this map first.
     */
    private final Map<Long, Friend> friendsById;
    private final Map<Long, Friend> notFriendsById;
    private Comparator<Friend> nameComparator;
    /**
     * Count of brand-new, non-hidden friends from the last refresh; clearing brand-new marks does
     * not change it until the next refresh.
     */
    private int updatedCount;
    /**
     * Favorites counted during refresh; it is zeroed at the start of each pass.
     */
    private int flaggedCount;

    public FriendList() {
        this.friendList = new ArrayList();
        this.hiddenList = new ArrayList(0);
        this.friendsById = new ConcurrentHashMap();
        this.notFriendsById = new ConcurrentHashMap();
        this.updatedCount = 0;
        this.flaggedCount = 0;
        this.nameComparator = new FriendNameComparator(this);
    }

    /**
     * Forces the member type to FRIEND before filing, so whatever type the caller set is ignored;
     * the snapshots are not rebuilt.
     */
    public final void addFriend(Friend friend) {
        friend.setMemberType(FriendStatus.FRIEND);
        this.friendsById.put(friend.getId(), friend);
        if (friend.getMemberType() == FriendStatus.FRIEND) {
            this.notFriendsById.remove(friend.getId());
        }
    }

    /**
     * Builds both snapshots in fresh lists and swaps them in only after the whole pass, so readers
     * copying the old lists never see a half-built one. Example: A brand-new and visible, B
     * brand-new and hidden, C blocked gives friendList [A], hiddenList [B] and updatedCount 1.
     */
    public final void refresh() {
        int n = 0;
        final ArrayList<Friend> friendList = new ArrayList<Friend>();
        final ArrayList<Friend> hiddenList = new ArrayList<Friend>();
        this.flaggedCount = 0;
        Iterator<Friend> iterator = this.friendsById.values().iterator();
        do {
            if (!iterator.hasNext()) {
                // With no favorite friend left, the stored favorite flag is cleared.
                if (this.flaggedCount == 0 && AppSettings.getInstance().hasFavoriteFlag()) {
                    AppSettings.getInstance().resetFavoriteFlag();
                }
                this.friendList = friendList;
                this.hiddenList = hiddenList;
                this.updatedCount = n;
                // The favorites event is posted on every refresh; the friend-added event is posted
                // only when at least one brand-new visible friend was counted.
                NotificationCenter.getInstance().notifyWithoutData(FriendManager.EVENT_FAVORITES_UPDATED);
                if (this.updatedCount <= 0) return;
                {
                    NotificationCenter.getInstance().notifyWithoutData(FriendManager.EVENT_FRIEND_ADDED);
                    return;
                }
            }
            final Friend friend = iterator.next();
            try {
                if (friend.isBrandNew() && !friend.isHidden()) {
                    ++n;
                }
                if (!friend.isBlocked() && !friend.isHidden() && !friend.isDeactivated()) {
                    friendList.add(friend);
                }
                if (!friend.isBlocked() && friend.isHidden()) {
                    hiddenList.add(friend);
                }
                if (friend.isFavorite()) {
                    ++this.flaggedCount;
                }
                continue;
            }
            catch (Exception ex) {
                // A friend whose getters throw is logged and skipped from then on, but a list it
                // was already added to keeps it.
                Logger.warn(ex);
            }
        } while (true);
    }

    public final Friend getFriend(long l) {
        return this.friendsById.get(l);
    }

    /**
     * A null collection and unknown ids are ignored. A removed friend that is deactivated or in no
     * chats is dropped entirely; otherwise it is kept as a non-friend with member type NOT_FRIEND
     * and relation Unknown. Snapshots are not rebuilt.
     */
    public final void removeFriends(Collection<Long> collection) {
        if (collection == null) {
            return;
        }
        Iterator<Long> iterator = collection.iterator();
        while (iterator.hasNext()) {
            Friend friend = this.friendsById.remove(iterator.next());
            if (friend == null) continue;
            if (friend.isDeactivated() || friend.getInvolvedChatIds().size() <= 0) {
                this.friendsById.remove(friend.getId());
                continue;
            }
            friend.setMemberType(FriendStatus.NOT_FRIEND);
            friend.setType(FriendRelation.Unknown);
            this.notFriendsById.put(friend.getId(), friend);
        }
    }

    /**
     * Files each friend by its own member type and removes it from the other map. A null list does
     * nothing, and nothing is refreshed.
     */
    public final void updateFriends(List<Friend> list) {
        if (list == null) {
            return;
        }
        Iterator<Friend> iterator = list.iterator();
        while (iterator.hasNext()) {
            Friend friend = iterator.next();
            if (friend.getMemberType() == FriendStatus.FRIEND) {
                this.friendsById.put(friend.getId(), friend);
                this.notFriendsById.remove(friend.getId());
                continue;
            }
            this.notFriendsById.put(friend.getId(), friend);
            this.friendsById.remove(friend.getId());
        }
    }

    /** A friend, else a known non-friend, else null. */
    public final Friend findFriend(long id) {
        Friend friend = getFriend(id);
        return friend != null ? friend : getNotFriend(id);
    }

    /** One friend, filed by its membership type like updateFriends. */
    public final void putFriend(Friend friend) {
        // Unlike putFriends, no refresh follows, so the snapshots are not updated.
        updateFriends(Collections.singletonList(friend));
    }

    /** The list form of putFriends: files each friend by membership type, then refreshes. */
    public final void putFriends(List<Friend> list) {
        updateFriends(list);
        this.refresh();
    }

    /** Clears the brand-new mark of friends created at or before the cutoff (ms). */
    public final void removeOlderThan(long cutoff) {
        clearBrandNewUntil(cutoff);
    }

    public final Friend getNotFriend(long l) {
        return this.notFriendsById.get(l);
    }

    /**
     * Copies the snapshot before sorting so the shared list is never reordered; the result
     * reflects only the last refresh.
     */
    public final List<Friend> getFriends() {
        ArrayList<Friend> sorted = new ArrayList<Friend>(this.friendList);
        Collections.sort(sorted, this.nameComparator);
        return Collections.unmodifiableList(sorted);
    }

    public final List<Friend> getHiddenFriends() {
        ArrayList<Friend> sorted = new ArrayList<Friend>(this.hiddenList);
        Collections.sort(sorted, this.nameComparator);
        return Collections.unmodifiableList(sorted);
    }

    /**
     * Only accepts friends already typed NOT_FRIEND, and does not remove the id from the friend
     * map.
     */
    public final void addNotFriend(Friend friend) {
        if (friend.getMemberType() != FriendStatus.NOT_FRIEND) {
            return;
        }
        this.notFriendsById.put(friend.getId(), friend);
    }

    /**
     * Unlike the list overload, this does not remove the id from the other map, so an id once
     * filed as a non-friend can sit in both maps; findFriend then returns the friend entry.
     */
    public final void putFriends(Map<Long, Friend> map) {
        Iterator<Friend> iterator = map.values().iterator();
        while (iterator.hasNext()) {
            Friend friend = iterator.next();
            if (friend.getMemberType() == FriendStatus.FRIEND) {
                this.friendsById.put(friend.getId(), friend);
                continue;
            }
            this.notFriendsById.put(friend.getId(), friend);
        }
        this.refresh();
    }

    /**
     * The cutoff is inclusive against getCreatedAt: a cutoff of 1000 clears a friend created at
     * 1000 but not one created at 1001. Non-friends are untouched, and updatedCount changes only
     * at the next refresh.
     */
    public final void clearBrandNewUntil(long l) {
        Iterator<Friend> iterator = this.friendsById.values().iterator();
        do {
            if (!iterator.hasNext()) return;
            Friend friend = iterator.next();
            if (friend.isBrandNew() && friend.getCreatedAt() <= l) {
                friend.setBrandNew(false);
                continue;
            }
        } while (true);
    }

    /**
     * A sorted copy of every friend in the map, including blocked, hidden and deactivated ones;
     * non-friends are excluded.
     */
    public final List<Friend> getAllFriends() {
        ArrayList<Friend> sorted = new ArrayList<Friend>(this.friendsById.values());
        Collections.sort(sorted, this.nameComparator);
        return Collections.unmodifiableList(sorted);
    }

    public final int getUpdatedCount() {
        return this.updatedCount;
    }

    /**
     * Filters the last snapshot in its stored order and returns a new, modifiable, unsorted list.
     */
    public final List<Friend> getNonPlusFriends() {
        ArrayList<Friend> nonPlusFriends = new ArrayList<Friend>();
        Iterator<Friend> iterator = this.friendList.iterator();
        while (iterator.hasNext()) {
            Friend friend = iterator.next();
            if (friend.isPlusFriend()) continue;
            nonPlusFriends.add(friend);
        }
        return nonPlusFriends;
    }

    /**
     * Empties the maps and snapshot lists in place, but updatedCount and flaggedCount keep their
     * values from the last refresh.
     */
    public final void clear() {
        if (this.friendsById != null) {
            this.friendsById.clear();
        }
        if (this.notFriendsById != null) {
            this.notFriendsById.clear();
        }
        if (this.friendList != null) {
            this.friendList.clear();
        }
        if (this.hiddenList == null) return;
        this.hiddenList.clear();
    }
}
