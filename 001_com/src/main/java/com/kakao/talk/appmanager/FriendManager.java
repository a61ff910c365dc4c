/*
 * Owns the in-memory friend list (friendStore) and its database controller (friendDb), and starts
 * the server requests that change friends. The constructor submits InitFriendsTask to the db
 * queue, and getFriend and the lookups built on it wait for that load through awaitInit. Requests
 * go out through ApiClient or, for blocks, LocoManager, each with a handler class from this
 * package whose onSuccess writes friendDb and may queue a follow-up through runOnDbThread. A full
 * sync flows refreshAllFriends, ResetFriendsRunnable, resetFriends, FriendsSyncTask,
 * FriendsLoadCallable and syncFriends, and its outcome sets updateToken for the next request.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatLogEntry;
import com.kakao.talk.config.Constants;
import com.kakao.talk.contact.Contact;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.FriendList;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomRepository;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.loco.LocoManager;
import com.kakao.talk.loco.PacketBuilder;
import com.kakao.talk.loco.PacketType;
import com.kakao.talk.plusfriend.ContactManager;
import com.kakao.talk.plusfriend.ContactSyncRequest;
import com.kakao.talk.plusfriend.FriendController;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.NotificationHelper;

import java.util.ArrayList;
import org.json.JSONException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

@Singleton
public final class FriendManager implements Action {
    public static final String EVENT_FRIEND_ADDED = Constants.NOTIFICATION_FRIEND_ADDED;
    public static final String EVENT_FAVORITES_UPDATED = Constants.NOTIFICATION_FAVORITES_UPDATED;
    public static final String EVENT_FRIEND_HIDDEN = Constants.NOTIFICATION_FRIEND_HIDDEN;
    public static final String EVENT_FRIENDS_DELETED = Constants.NOTIFICATION_FRIENDS_DELETED;
    public static final String EVENT_FRIEND_SYNC = Constants.NOTIFICATION_FRIEND_SYNC;
    public static final String EVENT_FRIEND_UNBLOCKED = Constants.NOTIFICATION_FRIEND_UNBLOCKED;
    public static final String EVENT_FRIEND_BLOCKED = Constants.NOTIFICATION_FRIEND_BLOCKED;
    public static final String EVENT_FRIEND_PROFILE = Constants.NOTIFICATION_FRIEND_PROFILE;
    public static final String EVENT_FRIENDS_LIST = Constants.NOTIFICATION_FRIENDS_LIST;
    /** Posted with the Long id of a plus friend that was added. */
    public static final String ACTION_PLUS_FRIEND_ADDED = Constants.NOTIFICATION_PLUS_FRIEND_ADDED;
    /** Posted with the Set of Long ids of plus friends that were deleted. */
    public static final String ACTION_PLUS_FRIEND_DELETED = Constants.NOTIFICATION_PLUS_FRIEND_DELETED;
    /**
     * Future of InitFriendsTask; awaitInit waits on it and ignores its Boolean value.
     */
    private final Future<Boolean> initTask;
    /**
     * The same list object is handed to FriendController in the constructor.
     */
    final FriendList friendStore = new FriendList();
    FriendController friendDb;
    /**
     * Sent with each ContactSyncRequest; FriendsLoadCallable sets it after a sync, and
     * resetFriends sets it to 0 when asked to reset.
     */
    long updateToken = 0L;
    /**
     * Passed to every ContactSyncRequest and otherwise unused in this class.
     */
    private AtomicLong tokenGenerator = new AtomicLong();

    /**
     * Reached through SingletonManager; because the init task is submitted here, the first
     * getFriend after construction may block until the load ends.
     */
    FriendManager() {
        Logger.verbose("init", new Object[0]);
        this.friendDb = new FriendController(this.friendStore);
        this.initTask = TaskQueue.getInstance().submitDbTask(new InitFriendsTask(this));
    }

    /**
     * Called directly when server favorites are off, or by SetFavoriteTask and UnsetFavoriteTask
     * after the server accepts; posts the favorites event under both the constant name and a
     * literal name, with no data.
     */
    void setFavorite(long friendId, boolean favorite) {
        this.friendDb.setFriendFavorite(friendId, favorite);
        NotificationHelper.makeToastFromResource(favorite ? R.string.tip_content_add_to_favorite : R.string.tip_content_remove_from_favorite, 0);
        NotificationCenter.getInstance().notifyWithoutData(EVENT_FAVORITES_UPDATED);
        NotificationCenter.getInstance().notifyWithoutData("notification_favorite_friends_updated");
    }

    /**
     * On success RemoveFriendTask calls removeFriend with the id; the friend may be null when
     * loadFriendOrContact found no record.
     */
    private void removeFriendAsync(Handler handler, long friendId, Friend friend) {
        ApiClient.requestFriendDeletion(new RemoveFriendTask(this, handler, friendId), friendId, friend);
    }

    /**
     * On success UpdateChatFriendTask removes the entry's chat id from the recommendations.
     */
    private void updateChatFriend(Handler handler, ChatLogEntry chatLogEntry) {
        ApiClient.requestAddFriend(new UpdateChatFriendTask(this, handler, chatLogEntry), chatLogEntry);
    }

    /**
     * Queues a ClearFriendsRunnable, which refreshes friendStore, together with the given
     * runnable; callers pass null when they need only the refresh. Synchronizing on this shares
     * the lock with resetFriends and loadFriends.
     */
    void runOnDbThread(Runnable runnable) {
        synchronized (this) {
            TaskQueue.getInstance().postTaskForResult(new ClearFriendsRunnable(this), runnable);
        }
    }

    public static FriendManager getInstance() {
        return SingletonManager.getInstance(FriendManager.class);
    }

    /**
     * With resetToken true, updateToken is zeroed before the request is built, so the request
     * carries 0; with false it carries the token kept by the last sync. The auto-update setting is
     * read once and given both to the request and to FriendsSyncTask, where it becomes
     * initialSync.
     */
    final void resetFriends(Handler handler, boolean resetToken, boolean notifyChanges) {
        synchronized (this) {
            if (resetToken) {
                this.updateToken = 0;
            }
            boolean isAutoUpdateEnabled = AppSettings.getInstance().isAutoUpdateEnabled();
            ContactSyncRequest contactSyncRequest = new ContactSyncRequest(resetToken, this.updateToken, this.tokenGenerator);
            Logger.trace(contactSyncRequest.toString());
            FriendsSyncTask friendsSyncTask = new FriendsSyncTask(this, handler, contactSyncRequest, isAutoUpdateEnabled, resetToken, notifyChanges);
            Logger.debug("reset %s", Boolean.valueOf(isAutoUpdateEnabled));
            ApiClient.requestFriendsUpdate(friendsSyncTask, contactSyncRequest, isAutoUpdateEnabled);
        }
    }

    /**
     * Callers hand in task objects such as RefreshFriendTask or ChatRoomDeleteHandler as the
     * handler, and FriendAddResultHandler then wraps that object.
     */
    private void loadFriendAsync(Handler handler, long friendId) {
        ApiClient.requestAddFriendById(new FriendAddResultHandler(this, handler, friendId), friendId);
    }

    /**
     * Replaces the in-memory list with the rows read from the friends table.
     */
    final void loadFriends() {
        synchronized (this) {
            this.friendStore.putFriends(com.kakao.talk.db.model.FriendManager.getFriends());
        }
    }

    /**
     * Returns null when the id is not in the store; waits for the initial load first.
     */
    public final Friend getFriend(long friendId) {
        awaitInit();
        return this.friendStore.getFriend(friendId);
    }

    /**
     * Turns one server friend object into a Friend, reusing the known record when there is one;
     * skipNewMark suppresses the brand-new mark and normalizeServices runs
     * normalizeLinkedServices.
     */
    final Friend buildFriend(Map<String, Contact> map, ReadableObject readableObject, boolean skipNewMark, boolean normalizeServices) {
        Friend friend = getFriendFromDb(readableObject.getLong(Constants.USER_ID));
        String oldNickname;
        boolean isNew;
        String oldAccountName;
        // Three cases: no record gives a fresh Friend; a NOT_FRIEND record is reused but handled
        // as new with no previous image; a current friend keeps its previous image URL and account
        // name for the cache check below.
        if (friend == null) {
            friend = new Friend();
            oldNickname = null;
            isNew = true;
            oldAccountName = null;
        } else if (friend.getMemberType() == FriendStatus.NOT_FRIEND) {
            isNew = true;
            oldAccountName = null;
            oldNickname = null;
        } else {
            oldNickname = friend.getProfileImageUrl();
            oldAccountName = friend.getAccountName();
            isNew = false;
        }
        friend.updateFromCommon(readableObject);
        friend.setMemberType(FriendStatus.FRIEND);
        // Cached images of the previous profile are dropped once it changed
        if (oldNickname != null && !oldNickname.equalsIgnoreCase(friend.getProfileImageUrl())) {
            // The full profile image entry is keyed by the previous account name, not by the URL.
            FileCache.remove(oldNickname, "default");
            FileCache.remove(oldAccountName, "full_profile_image");
        }
        // When no contact matches CONTACT_KEY, every contact field is cleared and the contact id
        // is set to 0.
        Contact contactInfo = map.get(readableObject.getString(Constants.CONTACT_KEY));
        if (contactInfo == null) {
            friend.setContactId(0);
            friend.setRawPhoneNumber(null);
            friend.setPhoneticName(null);
            friend.setPhoneNumber(null);
            friend.setContactName(null);
        } else {
            friend.setContactId(contactInfo.getContactId());
            friend.setRawPhoneNumber(contactInfo.getRawNumber());
            friend.setPhoneNumber(contactInfo.getPhoneNumber());
            friend.setPhoneticName(contactInfo.getPhoneticName());
            friend.setContactName(contactInfo.getDisplayName());
        }
        // Favorite is only ever set here, never cleared: a missing or false flag keeps the
        // record's earlier value.
        if (readableObject.has(Constants.FAVORITE) && readableObject.getBoolean(Constants.FAVORITE)) {
            friend.setFavorite(true);
        }
        if (normalizeServices) {
            // A normalization failure is logged and the friend is still returned.
            try {
                friend.normalizeLinkedServices();
            } catch (JSONException e) {
                Logger.warn(e);
            }
        }
        // New friends get the brand-new mark unless skipNewMark is set; an existing blocked friend
        // is unblocked and marked brand new.
        if (isNew) {
            if (!skipNewMark) {
                friend.setBrandNew(isNew);
            }
        } else if (friend.isBlocked()) {
            friend.setBlocked(false);
            friend.setBrandNew(true);
        }
        return friend;
    }

    /**
     * Action entry point, also called by truncateFriends after the table is cleared.
     */
    @Override
    public final void run() {
        try {
            this.friendStore.clear();
        } catch (Exception e) {
            // Clearing the in-memory list is best effort
        }
    }

    public final void setFriendGroups(long id, Collection<ChatMember> collection) {
        this.friendDb.updateFriends(id, collection);
    }

    /**
     * Full sync that resets the token and does not ask for change notification.
     */
    public final void refreshFriends(Handler handler) {
        refreshAllFriends(handler, true, false);
    }

    /**
     * RefreshFriendTask is passed where a Handler is expected, so its success reloads the
     * recommendations after the add-by-id call.
     */
    public final void refreshFriend(Handler handler, long friendId) {
        loadFriendAsync(new RefreshFriendTask(this, handler, friendId), friendId);
    }

    public final void openChatRoom(Handler handler, long id, ChatLog chatLog) {
        String attachment = chatLog.getAttachment();
        if (attachment == null) {
            attachment = chatLog.getRawMessage();
        }
        updateChatFriend(handler, ChatLogEntry.createFromLog(id, chatLog, attachment));
    }

    /**
     * Plus friends go through refreshFriend and others through getFriendAsync; both end in an
     * add-by-id request with a different success handler.
     */
    public final void startChatWithFriend(Handler handler, Friend friend) {
        if (friend.isPlusFriend()) {
            refreshFriend(handler, friend.getId());
        } else {
            getFriendAsync(handler, friend.getId());
        }
    }

    /**
     * Only queues ResetFriendsRunnable as a heavy task; resetFriends runs when the queue reaches
     * it.
     */
    public final void refreshAllFriends(Handler handler, boolean resetToken, boolean notifyChanges) {
        TaskQueue.getInstance().postHeavyTask(new ResetFriendsRunnable(this, handler, resetToken, notifyChanges));
    }

    /**
     * Reads the friend array of a sync response; keepExisting false purges old friends before
     * parsing. A failing entry is logged and skipped, so the rest still load. Example: three
     * entries with one deactivated give applySync two active ids and all three friends, plus one
     * deletion request for the deactivated id.
     */
    final void syncFriends(ReadableObject response, ContactSyncRequest contactSyncRequest, boolean skipNewMark, boolean normalizeServices, boolean keepExisting) {
        Map contactMap = ContactManager.getInstance().getContactMap();
        if (!keepExisting) {
            this.friendDb.purgeOldFriends();
        }
        ArrayList friends = new ArrayList();
        HashSet activeIds = new HashSet();
        HashSet deactivatedIds = new HashSet();
        Iterator iterator = response.arrayIterator(Constants.FRIENDS);
        while (iterator.hasNext()) {
            try {
                ReadableObject friendObject = (ReadableObject) iterator.next();
                Logger.debug("Friend Update:%s", friendObject);
                Friend friend = buildFriend(contactMap, friendObject, skipNewMark, normalizeServices);
                friends.add(friend);
                if (friend.isDeactivated()) {
                    deactivatedIds.add(friend.getId());
                } else {
                    activeIds.add(friend.getId());
                }
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        contactSyncRequest.applySync(activeIds, friends);
        Logger.debug("deactiviatedFriends %s", Integer.valueOf(deactivatedIds.size()));
        if (!deactivatedIds.isEmpty()) {
            // RemoveFriendsTask is bound to the TaskQueue thread's looper.
            ApiClient.requestFriendsDeletion(new RemoveFriendsTask(this, TaskQueue.getInstance().getThread().getLooper(), deactivatedIds), deactivatedIds);
        }
    }

    /**
     * Friends are built with the brand-new mark and without service normalization. The first
     * exception stops the loop and leaves the remaining slots null, which saveFriends skips: with
     * five entries and the third failing, only the first two are saved.
     */
    public final void updateFriends(ArrayList<ReadableObject> list) {
        Friend[] friends = new Friend[list.size()];
        Map contactMap = ContactManager.getInstance().getContactMap();
        int i = 0;
        while (i < friends.length) {
            try {
                friends[i] = buildFriend(contactMap, list.get(i), false, false);
                i++;
            } catch (Exception e) {
                break;
            }
        }
        saveFriends(friends);
    }

    public final void saveFriendList(List<Friend> list, List<Long> ids) {
        this.friendDb.replaceFriends(list, ids);
    }

    final void deleteFriends(Set<Long> ids) {
        this.friendDb.deleteFriends(ids);
    }

    /**
     * Null entries are skipped, yet FriendNotifyRunnable gets the whole array and is queued even
     * when nothing was saved.
     */
    final void saveFriends(Friend... friends) {
        if (friends != null) {
            for (Friend friend : friends) {
                if (friend != null) {
                    this.friendDb.saveFriend(friend);
                }
            }
        }
        runOnDbThread(new FriendNotifyRunnable(this, friends));
    }

    /**
     * Falls back to PlusFriendCache's chat room friend when the store has none.
     */
    public final Friend findFriend(long friendId) {
        Friend friend = getFriend(friendId);
        return friend != null ? friend : PlusFriendCache.getInstance().getChatRoomFriend(friendId);
    }

    /**
     * ChatRoomDeleteHandler wraps the caller's handler and becomes the success handler of the
     * add-by-id request.
     */
    public final void getFriendAsync(Handler handler, long friendId) {
        loadFriendAsync(new ChatRoomDeleteHandler(this, handler, friendId), friendId);
    }

    /**
     * Plus friends go through removeFriendAsync with OpenProfileTask, whose success resets and
     * reloads the recommendations; others go through refreshFriendDetail.
     */
    public final void openFriendProfile(Handler handler, Friend friend) {
        if (friend.isPlusFriend()) {
            removeFriendAsync(new OpenProfileTask(this, handler, friend), friend.getId(), friend);
        } else {
            refreshFriendDetail(handler, friend.getId());
        }
    }

    /**
     * Does not wait for the initial load, unlike getFriend; getFriendList returns the store's
     * getAllFriends instead.
     */
    public final List<Friend> getAllFriends() {
        return this.friendStore.getFriends();
    }

    /**
     * DeleteRecommendTask serves as the handler, so a success removes the id from the
     * recommendations.
     */
    public final void refreshFriendDetail(Handler handler, long friendId) {
        loadFriendOrContact(new DeleteRecommendTask(this, handler, friendId), friendId);
    }

    /** Fetches the friend and saves the record the server answers. */
    public final void refreshFriendProfile(Handler handler, Friend friend) {
        ApiClient.fetchFriendInfo(new FriendAddResultHandler(this, handler, friend.getId()), friend.getId());
    }

    /**
     * Reads the store, not the database: friends first, then the not-friend list; it waits for the
     * initial load through getFriend.
     */
    public final Friend getFriendFromDb(long friendId) {
        Friend friend = getFriend(friendId);
        return friend != null ? friend : this.friendStore.getNotFriend(friendId);
    }

    /**
     * A known friend with a chat room is resolved from the loaded rooms, then from the repository;
     * otherwise the room is searched by user id. An exception in the first path, or no room,
     * returns 0. Example: a friend whose room 42 is loaded returns 42 after updateFriendTimestamp
     * is called with 42; when the friend is unknown, a found room is returned without that update.
     */
    public final long getDirectChatRoomId(long friendId) {
        ChatRoom chatRoom;
        long chatId;
        Friend friend = getFriend(friendId);
        if (friend == null || !friend.hasChatRoom()) {
            chatRoom = ChatRoomManager.getInstance().findChatRoomWithUser(friendId);
            Logger.warn("invalid directChatRoomId, Lookup direct chatRoom via userId %s, lookuped chatId %s", Long.valueOf(friendId), chatRoom);
        } else {
            try {
                ChatRoom loadedChatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(friend.getChatRoomId());
                if (loadedChatRoom == null) {
                    loadedChatRoom = ChatRoomRepository.findById(friend.getChatRoomId());
                }
                Logger.debug("has valid directChatRoomId Lookuped direct chatId %s, chatroom %s", friend.getChatRoomId(), loadedChatRoom);
                chatRoom = loadedChatRoom;
            } catch (Exception e) {
                Logger.error(e);
                return 0;
            }
        }
        if (chatRoom != null) {
            chatId = chatRoom.getChatId();
            if (chatId > 0 && friend != null) {
                this.friendDb.updateFriendTimestamp(friend.getId(), chatId);
            }
        } else {
            chatId = 0;
        }
        return chatId;
    }

    public final List<Friend> getHiddenFriends() {
        return this.friendStore.getHiddenFriends();
    }

    /**
     * Falls back to the recommendation list; when neither one knows the id, null is passed on as
     * the friend.
     */
    public final void loadFriendOrContact(Handler handler, long friendId) {
        Friend friend = getFriend(friendId);
        if (friend == null) {
            friend = FriendRecommendManager.getInstance().findFriend(friendId);
        }
        removeFriendAsync(handler, friendId, friend);
    }

    /**
     * On success FriendUpdateTask sets the friend flag to true.
     */
    public final void addFriendAsync(Handler handler, Friend friend) {
        ApiClient.requestSetFriendFlag(new FriendUpdateTask(this, handler, friend), friend);
    }

    public final List<Friend> getUserFriends() {
        return this.friendStore.getNonPlusFriends();
    }

    public final void openChatRoomById(Handler handler, long id) {
        updateChatFriend(handler, ChatLogEntry.createFromId(id));
    }

    /**
     * On success FriendHideTask clears the friend flag and broadcasts the hidden list.
     */
    public final void markFriendHidden(Handler handler, Friend friend) {
        ApiClient.requestClearFriendFlag(new FriendHideTask(this, handler, friend), friend.getId());
    }

    /**
     * Always returns true, which RemoveFriendTask passes back from onSuccess; the single id is
     * saved first, then RemoveFriendsRunnable is queued.
     */
    final boolean removeFriend(long friendId) {
        HashSet ids = new HashSet();
        ids.add(Long.valueOf(friendId));
        this.friendDb.saveFriendIds(ids);
        runOnDbThread(new RemoveFriendsRunnable(this, ids));
        return true;
    }

    public final List<Friend> getFriendList() {
        return this.friendStore.getAllFriends();
    }

    /**
     * No callback is given, so the response is not handled here; the friend may be null.
     */
    public final void broadcastFriendChange(long friendId) {
        ApiClient.requestFriendChange(null, friendId, getFriend(friendId));
    }

    /**
     * Returns the store's updated count, not the list size.
     */
    public final int getFriendCount() {
        return this.friendStore.getUpdatedCount();
    }

    /**
     * With server favorites, the local flag changes only after SetFavoriteTask sees success;
     * without them it changes at once.
     */
    public final void setFavoriteFriend(long friendId) {
        if (AppSettings.getInstance().hasFavoriteFriendsFeature()) {
            SetFavoriteTask setFavoriteTask = new SetFavoriteTask(this, friendId);
            HashSet ids = new HashSet();
            ids.add(Long.valueOf(friendId));
            ApiClient.requestAddFavorites(setFavoriteTask, ids);
        } else {
            setFavorite(friendId, true);
        }
    }

    /**
     * Unlike run, exceptions from clear propagate.
     */
    public final void resetFriendCache() {
        this.friendStore.clear();
    }

    public final void unsetFavoriteFriend(long friendId) {
        if (AppSettings.getInstance().hasFavoriteFriendsFeature()) {
            ApiClient.requestRemoveFavorite(new UnsetFavoriteTask(this, friendId), friendId);
        } else {
            setFavorite(friendId, false);
        }
    }

    /**
     * Keeps the current token and passes no handler.
     */
    public final void reloadFriends() {
        refreshAllFriends(null, false, false);
    }

    /**
     * Sends every favorite id in one request and skips the request when there are none; a success
     * marks onboarding complete through RefreshSettingsTask.
     */
    public final void notifyProfileUpdated() {
        RefreshSettingsTask refreshSettingsTask = new RefreshSettingsTask(this);
        HashSet favoriteIds = new HashSet();
        for (Friend friend : this.friendStore.getAllFriends()) {
            if (friend.isFavorite()) {
                favoriteIds.add(Long.valueOf(friend.getId()));
            }
        }
        if (favoriteIds.size() > 0) {
            ApiClient.requestAddFavorites(refreshSettingsTask, favoriteIds);
        }
    }

    /**
     * Clears the database table first, then the in-memory list through run.
     */
    public final void truncateFriends() {
        Logger.info("truncate table : friends");
        com.kakao.talk.db.model.FriendManager.clear();
        run();
    }

    // ---- block, report and plus friends. Blocks go over LOCO (BLOCK, BLOCKSPAM), unblocks and
    // plus friend add/delete over the friends API; the store changes once the server accepted.

    private void sendBlock(Handler handler, PacketType type, long userId) {
        // The FriendStateTask built by each caller is passed as sendJob's handler; the packet
        // carries only the user id.
        LocoManager.getInstance().sendJob(handler, new PacketBuilder(type).setUserId(userId).build());
    }

    public final void block(Handler handler, Friend friend) {
        // The BLOCK mode of FriendStateTask gives block, reportAndBlock, blockText and
        // blockPlusFriend the same success handling; only the packet type differs.
        sendBlock(new FriendStateTask(this, handler, friend.getId(), FriendStateTask.BLOCK), PacketType.BLOCK, friend.getId());
    }

    /** Reports the user as spam; the server blocks it as well. */
    public final void reportAndBlock(Handler handler, long userId) {
        sendBlock(new FriendStateTask(this, handler, userId, FriendStateTask.BLOCK), PacketType.BLOCK_SPAM, userId);
    }

    /** Blocks the messages of a sender who is not a friend. */
    public final void blockText(Handler handler, long userId) {
        sendBlock(new FriendStateTask(this, handler, userId, FriendStateTask.BLOCK), PacketType.BLOCK, userId);
    }

    /**
     * Unblocks go over ApiClient, not LOCO; the friend is null when the user is not in the store.
     */
    public final void unblockText(Handler handler, long userId) {
        ApiClient.unblockFriend(new FriendStateTask(this, handler, userId, FriendStateTask.UNBLOCK), userId, getFriend(userId));
    }

    /**
     * ADD_PLUS and DELETE_PLUS select the FriendStateTask success handling for plus friends.
     */
    public final void addPlusFriend(Handler handler, long plusFriendId) {
        ApiClient.requestAddFriendById(new FriendStateTask(this, handler, plusFriendId, FriendStateTask.ADD_PLUS), plusFriendId);
    }

    public final void deletePlusFriend(Handler handler, long plusFriendId) {
        ApiClient.requestFriendDeletion(new FriendStateTask(this, handler, plusFriendId, FriendStateTask.DELETE_PLUS), plusFriendId, getFriend(plusFriendId));
    }

    public final void blockPlusFriend(Handler handler, long plusFriendId) {
        sendBlock(new FriendStateTask(this, handler, plusFriendId, FriendStateTask.BLOCK), PacketType.BLOCK, plusFriendId);
    }

    public final void unblockPlusFriend(Handler handler, long plusFriendId) {
        ApiClient.unblockFriend(new FriendStateTask(this, handler, plusFriendId, FriendStateTask.UNBLOCK), plusFriendId, getFriend(plusFriendId));
    }

    /** Stores the blocked flag of a known friend and posts the Long id with the block event. */
    final void setBlocked(long userId, boolean blocked) {
        // An unknown id skips the database write, but the event is still posted.
        Friend friend = this.friendStore.getFriend(userId);
        if (friend != null) {
            friend.setBlocked(blocked);
            this.friendDb.saveFriend(friend);
        }
        NotificationCenter.getInstance().notifyObservers(blocked ? EVENT_FRIEND_BLOCKED : EVENT_FRIEND_UNBLOCKED, Long.valueOf(userId));
    }

    // Blocks until the initial load of the friends has finished
    public final void awaitInit() {
        // Errors from the init task are logged, not rethrown, so callers go on to read the store.
        // Example: a 250 ms wait logs a warning, while a 40 ms wait does not.
        try {
            long currentTimeMillis = System.currentTimeMillis();
            this.initTask.get();
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed >= 100) {
                Logger.warn("await time:%s", Long.valueOf(elapsed));
            }
        } catch (InterruptedException e) {
            Logger.error(e);
        } catch (ExecutionException e2) {
            Logger.error(e2);
        }
    }
}
