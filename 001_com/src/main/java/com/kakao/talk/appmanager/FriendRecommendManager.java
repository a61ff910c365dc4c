/*
 * Keeps the recommended friends shown to the user and a queue of friends handed out a few at a
 * time. updateFriends filters the parsed server list and publishes it under
 * FriendManager.EVENT_FRIEND_SYNC. loadRecommendFriends and reload start the server fetches.
 * RecommendCountTask writes recommendCount back into this object, and pollRecommendFriends drains
 * up to that many queued friends per call, starting a reload once the queue runs dry. run, from
 * Action, empties both collections in place.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.url.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

@Singleton
public final class FriendRecommendManager implements Action {
    /**
     * The list that observers receive. updateFriends and clearFriends replace it rather than
     * mutate it. It is package-visible so that the handlers in this package can reach it.
     */
    List<Friend> friends;
    Queue<Friend> friendQueue;
    /**
     * How many friends each pollRecommendFriends call hands out. It starts at 1 and is overwritten
     * by RecommendCountTask with the server's total count.
     */
    int recommendCount;

    FriendRecommendManager() {
        friends = new ArrayList(0);
        friendQueue = new LinkedList();
        recommendCount = 1;
    }

    // Keeps only the recommended friends that are not hidden and publishes the new list.
    static void updateFriends(FriendRecommendManager manager, ReadableArray friendsJson) {
        List<Friend> parsed = Friend.fromList(friendsJson, FriendStatus.NOT_FRIEND);
        List<Friend> visibleFriends = new ArrayList<Friend>();
        for (Friend friend : parsed) {
            if (!friend.isHidden()) {
                visibleFriends.add(friend);
            }
        }
        // The old list is emptied before it is replaced, so any observer still holding the
        // previously published list sees it become empty.
        if (manager.friends != null) {
            manager.friends.clear();
        }
        manager.friends = visibleFriends;
        NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIEND_SYNC, manager.friends);
    }

    public static FriendRecommendManager getInstance() {
        return SingletonManager.getInstance(FriendRecommendManager.class);
    }

    /**
     * Linear search of the published list first and then the queue; returns the first friend whose
     * id matches, or null if neither has one.
     */
    public final Friend findFriend(long friendId) {
        Iterator iterator = friends.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Friend friend = (Friend) iterator.next();
            if (friend.getId() == friendId) {
                return friend;
            }
        }
        iterator = friendQueue.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Friend friend = (Friend) iterator.next();
            if (friend.getId() == friendId) {
                return friend;
            }
        }
        return null;
    }

    @Override
    public final void run() {
        try {
            if (friends != null) {
                friends.clear();
            }
            if (friendQueue != null) {
                friendQueue.clear();
            }
        } catch (Exception e) {
        }
    }

    public final void loadRecommendFriends(Handler callback) {
        // When login is incomplete or heads-up is off, nothing is fetched and the callback is
        // never invoked.
        if (AppSettings.getInstance().isLoginComplete() && AppSettings.getInstance().isHeadsUpEnabled()) {
            ApiClient.fetchRecommendedFriends(new RecommendFriendsLoadHandler(this,
                    GlobalApplication.getInstance().getMainLooper(), callback));
        }
    }

    public final void refreshFriend(Handler callback, Friend friend) {
        ApiClient.fetchFriendInfo(new RecommendFriendActionHandler(this, callback, friend),
                friend.getId());
    }

    /**
     * Searches a snapshot from getFriends but removes from the live list. It posts the sync event
     * without data, unlike updateFriends, which sends the list. An unknown id changes nothing and
     * posts nothing.
     */
    public final void removeFriend(long friendId) {
        Friend target = null;
        Iterator iterator = getFriends().iterator();
        while (iterator.hasNext()) {
            Friend friend = (Friend) iterator.next();
            if (friendId == friend.getId()) {
                target = friend;
                break;
            }
        }
        if (target != null) {
            friends.remove(target);
            NotificationCenter.getInstance().notifyWithoutData(FriendManager.EVENT_FRIEND_SYNC);
        }
    }


    public final void reload() {
        loadRecommendFriends(new RecommendCountTask(this));
    }

    public final void resetQueue() {
        if (friendQueue != null) {
            friendQueue.clear();
        }
        friendQueue = new LinkedList();
    }

    public final void clearFriends() {
        if (friends != null) {
            friends.clear();
        }
        friends = new ArrayList(0);
        NotificationCenter.getInstance().notifyObservers(FriendManager.EVENT_FRIEND_SYNC, friends);
    }

    /**
     * Returns null when heads-up is off. Otherwise it returns up to recommendCount friends in
     * queue order, possibly an empty list. For example, with recommendCount 3 and two friends
     * queued, it returns both, and the now-empty queue triggers reload.
     */
    public final List<Friend> pollRecommendFriends() {
        if (!AppSettings.getInstance().isHeadsUpEnabled()) {
            return null;
        }
        List<Friend> friends = new ArrayList(recommendCount);
        for (int i = 0; i < recommendCount; i++) {
            Friend friend = (Friend) friendQueue.poll();
            if (friend == null) {
                break;
            }

            friends.add(friend);
        }
        // Draining the queue refetches the recommendations, and through RecommendCountTask also
        // refreshes the per-poll count.
        if (friendQueue.isEmpty()) {
            reload();
        }
        return friends;
    }

    public final List<Friend> getFriends() {
        // Gives a snapshot that cannot be modified; later changes to friends do not show in it.
        return Collections.unmodifiableList(new ArrayList(friends));
    }

    public final void requestRecommendCount() {
        if (!AppSettings.getInstance().isHeadsUpEnabled()) {
            return;
        }

        // Skipped entirely when heads-up is off, as in pollRecommendFriends.
        ApiClient.reloadRecommendedFriends(new RecommendFriendsReloadHandler(this));
    }

    public final int getFriendCount() {
        return friends.size();
    }
}
