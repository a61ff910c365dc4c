/*
 * Holds one chat room's members in two structures that can differ. One is an ordered list of
 * member ids read from id JSON; the other maps ids to member objects filled from the friend
 * database, from member JSON or by putMember. Lookups go through the map and fall back to the
 * current user or a placeholder, while counts, the first member and id exports come from the id
 * list. Watermarks live in a separate WatermarkTracker built at construction. A display-name
 * string is cached and dropped whenever putMember or removeMembers change the map.
 */
package com.kakao.talk.db.model.cache;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableFactory;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.plusfriend.MessageSyncManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChatMembers implements MemberList {
    /**
     * Member objects keyed by user id. It may hold ids absent from memberIds (members passed in
     * but not listed) and lack listed ids that have no stored object.
     */
    Map<Long, ChatMember> membersById = new ConcurrentHashMap<Long, ChatMember>(new TreeMap(new LogIdComparator(this)));
    /**
     * Ordered member ids as read from the id JSON or appended by addMember; counts, the first
     * member and all id exports are taken from here.
     */
    List<Long> memberIds;
    private final WatermarkTracker memberIndex;
    private long roomId;
    /**
     * Member count including the current user: 1 plus the id count after loading, raised by
     * addMember for a new id, or overwritten by setMemberCount.
     */
    private int memberCount;
    /**
     * Last result of getDisplayNames; null means it must be rebuilt.
     */
    private String cachedDisplay;

    /**
     * Members from the list are stored even when their ids are missing from memberIdArray. The count
     * comes from memberIdArray only.
     */
    public ChatMembers(long roomId, List<ChatMember> members, JSONArray memberIdArray) {
        // Each member goes through putMember, so a friend already known to FriendManager replaces
        // the passed object.
        this.memberIds = new ArrayList();
        this.roomId = roomId;
        for (ChatMember chatMember : members) {
            this.putMember(chatMember);
        }
        this.loadMemberIds(memberIdArray);
        // The tracker is built from the ids alone, with no saved watermarks.
        this.memberIndex = new WatermarkTracker(memberIdArray);
    }

    /**
     * Builds members from server objects with Hint as the default relation; an entry that fails is
     * logged and left out of both the member list and the id array. No room id is passed, so
     * roomId stays 0 and getMember never requests unknown statuses.
     */
    public static ChatMembers fromSkeletonMembers(long l, ReadableArray readableArray) {
        ArrayList<ChatMember> members = new ArrayList<ChatMember>();
        JSONArray memberIdArray = new JSONArray();
        for (int n = 0; n < readableArray.size(); ++n) {
            try {
                ChatMember chatMember = ChatMembers.createMember(l, readableArray.getObject(n), FriendRelation.Hint);
                members.add(chatMember);
                memberIdArray.put(chatMember.getId());
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        return new ChatMembers(members, memberIdArray);
    }

    private ChatMembers(List<ChatMember> list, JSONArray jSONArray) {
        this.memberIds = new ArrayList();
        for (ChatMember chatMember : list) {
            this.putMember(chatMember);
            this.memberIds.add(chatMember.getId());
        }
        // Same counting rule as loadMemberIds: three parsed members give memberCount 4.
        this.memberCount = 1 + this.memberIds.size();
        this.memberIndex = new WatermarkTracker(jSONArray);
    }

    /**
     * Member ids come from memberIdArray and known friends are loaded for them; json is a second
     * id array whose known friends are added to the map. A malformed json is logged and the partly
     * filled object is still returned.
     */
    public static ChatMembers create(long roomId, String json, JSONArray watermarkArray, JSONArray memberIdArray) {
        ChatMembers chatMembers = new ChatMembers(roomId, memberIdArray, watermarkArray);
        try {
            chatMembers.loadFriends(new JSONArray(json));
            return chatMembers;
        }
        catch (Exception e) {
            Logger.warn(e);
            return chatMembers;
        }
    }

    private ChatMembers(long roomId, JSONArray memberIdArray, JSONArray watermarkArray) {
        this.memberIds = new ArrayList();
        this.roomId = roomId;
        this.loadMemberIds(memberIdArray);
        // Only ids the friend database knows are stored; the rest are answered later by getMember
        // with a placeholder.
        for (long l2 : this.memberIds) {
            Friend friend = FriendManager.getInstance().getFriendFromDb(l2);
            if (friend == null) continue;
            this.membersById.put(l2, friend);
        }
        // Unlike the list-based constructor, the tracker gets the saved watermark array as well as
        // the ids.
        this.memberIndex = new WatermarkTracker(memberIdArray, watermarkArray);
    }

    /**
     * memberObjectArray holds member objects, read with NotComplete as the default relation. Broken
     * entries are logged and skipped.
     */
    public ChatMembers(long roomId, JSONArray memberObjectArray, JSONArray memberIdArray, JSONArray watermarkArray) {
        this.memberIds = new ArrayList();
        this.roomId = roomId;
        for (int i = 0; i < memberObjectArray.length(); ++i) {
            try {
                ChatMember chatMember = ChatMembers.createMember(roomId, ReadableFactory.fromObject(memberObjectArray.getJSONObject(i)), FriendRelation.NotComplete);
                this.putMember(chatMember);
                continue;
            }
            catch (Exception e) {
                Logger.error(e);
            }
        }
        this.loadMemberIds(memberIdArray);
        this.memberIndex = new WatermarkTracker(memberIdArray, watermarkArray);
    }

    /**
     * Returns the database friend when the user id is known, after marking it pinned and
     * refreshing it from the object. Otherwise it builds a new friend with l, the room id that
     * callers pass.
     */
    private static ChatMember createMember(long l, ReadableObject readableObject, FriendRelation friendRelation) {
        long l2 = readableObject.getLong(Constants.USER_ID);
        Friend friend = FriendManager.getInstance().getFriendFromDb(l2);
        if (friend != null) {
            friend.setPinned(true);
            friend.updateFromCommon(readableObject);
            return friend;
        }
        // the relation stored in the object wins over the given default
        return Friend.newFriendWithType(l, readableObject, FriendRelation.fromCode(readableObject.optInt(Constants.TYPE, friendRelation.getCode())));
    }

    /**
     * Ids without a database friend are skipped; a non-numeric entry throws JSONException and
     * stops the loop, which create catches and logs.
     */
    private void loadFriends(JSONArray idArray) throws JSONException {
        for (int i = 0; i < idArray.length(); ++i) {
            long l = idArray.getLong(i);
            Friend friend = FriendManager.getInstance().getFriendFromDb(l);
            if (friend == null) continue;
            this.membersById.put(l, friend);
        }
    }

    /**
     * An entry that is not a number is logged and skipped, so it is neither listed nor counted:
     * [5, "x", 9] gives ids [5, 9] and memberCount 3.
     */
    private void loadMemberIds(JSONArray idArray) {
        for (int i = 0; i < idArray.length(); ++i) {
            try {
                this.memberIds.add(idArray.getLong(i));
                continue;
            }
            catch (JSONException e) {
                Logger.error(e);
            }
        }
        // the count includes the current user
        this.memberCount = 1 + this.memberIds.size();
    }

    /**
     * Serialises the ids of the stored member objects, not memberIds, so toString and toJsonString
     * list only members that have an entry in the map.
     */
    private ReadableArray toSkeleton() {
        JSONArray idArray = new JSONArray();
        for (ChatMember chatMember : this.membersById.values()) {
            idArray.put(chatMember.getId());
        }
        return ReadableFactory.arrayFromObject(idArray);
    }

    /**
     * Delegates to the tracker's findPosition for the given room and l.
     */
    public final int countOf(ChatRoom chatRoom, long l) {
        return this.memberIndex.findPosition(chatRoom, l);
    }

    /**
     * Looks up the stored member. A missing id that is the account id returns the user's own
     * profile at once, with no server request; any other missing id gets a PlaceholderFriend.
     */
    @Override
    public final ChatMember getMember(long userId) {
        ChatMember chatMember = this.membersById.get(userId);
        if (chatMember == null) {
            if (AppSettings.getInstance().isAccountId(userId)) {
                return Friend.loadMyself();
            }
            chatMember = new PlaceholderFriend(userId);
        }
        // members whose status is not yet known are requested from the server
        if (this.roomId > 0 && !ChatRoom.isPlusId(this.roomId) && !chatMember.getStatus().isVisible()) {
            // Reached only for a positive room id that is not a plus id, and only when the
            // member's status is not visible; a one-id list is sent.
            ArrayList<Long> userIds = new ArrayList<Long>();
            userIds.add(userId);
            new MessageSyncManager(null).syncMessagesByIds(this.roomId, userIds);
        }
        return chatMember;
    }

    /**
     * Stores the member under its id, preferring FriendManager's friend object for that id when
     * one exists, and returns the replaced object or null.
     */
    public final ChatMember putMember(ChatMember chatMember) {
        ChatMember previous;
        Friend friend = FriendManager.getInstance().getFriend(chatMember.getId());
        if (friend != null) {
            previous = this.membersById.put(chatMember.getId(), friend);
        } else {
            previous = this.membersById.put(chatMember.getId(), chatMember);
        }
        this.cachedDisplay = null;
        return previous;
    }

    @Override
    public final String toString() {
        return this.toSkeleton().toString();
    }

    public final Iterator<ChatMember> memberIterator(boolean includeMe) {
        return new FriendIterator(this, includeMe);
    }

    /**
     * Ordered memberIds, unlike toJsonString, which reflects the map.
     */
    public final JSONArray toJsonArray() {
        return new JSONArray(this.memberIds);
    }

    /**
     * For each given id with a stored member, sets the relation to Unknown and the member type to
     * NOT_FRIEND; ids without a stored member are ignored.
     */
    public final void markNotFriends(Collection<Long> collection) {
        for (Long l : collection) {
            Friend friend = (Friend) this.membersById.get(l);
            if (friend == null) continue;
            friend.setType(FriendRelation.Unknown);
            friend.setMemberType(FriendStatus.NOT_FRIEND);
        }
    }

    /**
     * Overrides the count without touching memberIds or the cached display names.
     */
    public final void setMemberCount(int n) {
        this.memberCount = n;
    }

    /**
     * Removes map entries only; memberIds and memberCount stay as they were.
     */
    public final void removeMembers(Set<Long> set) {
        for (Long l : set) {
            this.membersById.remove(l);
        }
        this.cachedDisplay = null;
    }

    public final boolean updateWatermark(long userId, long watermark) {
        return this.memberIndex.updateWatermark(userId, watermark);
    }

    /**
     * The cached value is returned whichever flag is passed, until putMember or removeMembers
     * clears it. With bl true it joins up to memberCount - 1 display names, so memberCount 4 gives
     * "A, B, C"; with bl false it uses only the first listed member's name.
     */
    public final String getDisplayNames(boolean bl) {
        if (this.cachedDisplay != null) {
            return this.cachedDisplay;
        }
        Iterator<ChatMember> iterator = this.memberIterator(false);
        if (bl) {
            int n = -1 + this.memberCount;
            // A count of 1 or less means only the current user, so a fixed string resource is used
            // instead.
            if (n > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < n && iterator.hasNext(); ++i) {
                    stringBuilder.append(iterator.next().getDisplayName());
                    // No separator is appended after the last of the n names.
                    if (i >= n - 1) continue;
                    stringBuilder.append(", ");
                }
                this.cachedDisplay = stringBuilder.toString();
            } else {
                this.cachedDisplay = GlobalApplication.getInstance2().getString(2131558538);
            }
        } else {
            // The first member comes from the id list, so it is null when the list is empty or its
            // first id has no stored object; both cases fall back to another string resource.
            ChatMember chatMember = this.getFirstMember();
            if (this.memberCount > 0 && chatMember != null) {
                this.cachedDisplay = chatMember.getDisplayName();
            } else {
                this.cachedDisplay = GlobalApplication.getInstance2().getString(2131558581);
            }
        }
        return this.cachedDisplay;
    }

    /**
     * Returns the field itself, so changes made by the caller change this object's ids and counts.
     */
    public final List<Long> getMemberIds() {
        return this.memberIds;
    }

    /**
     * Checks the map, so it can disagree with isMemberId, which checks the id list.
     */
    public final boolean containsFriend(long userId) {
        if (this.membersById.get(userId) != null) {
            return true;
        }
        return false;
    }

    public final Iterator<ChatMember> valuesIterator() {
        return this.membersById.values().iterator();
    }

    /**
     * Queues a FriendCacheTask for this list and l on the database task queue.
     */
    public final void refreshAsync(long l) {
        TaskQueue.submitDbTask(new FriendCacheTask(this, l));
    }

    public final Iterator<ChatMember> iterateAll() {
        return this.memberIterator(false);
    }

    /**
     * Checks the id list, not the map; contains performs the same check.
     */
    public final boolean isMemberId(long userId) {
        if (this.memberIds.contains(userId)) {
            return true;
        }
        return false;
    }

    public final int getMemberCount() {
        return this.memberCount;
    }

    /**
     * Null when memberIds is empty or its first id has no stored member.
     */
    public final ChatMember getFirstMember() {
        if (this.memberIds.size() > 0) {
            return this.membersById.get(this.memberIds.get(0));
        }
        return null;
    }

    /**
     * Copies the ids into a primitive array in list order; getIds and getUserIds return the same.
     */
    public final long[] getMemberIdArray() {
        long[] ids = new long[this.memberIds.size()];
        int n = 0;
        while (n < ids.length) {
            ids[n] = this.memberIds.get(n);
            ++n;
        }
        return ids;
    }

    /**
     * An id is outdated when neither the map nor FriendManager has a member for it, or the member
     * found has a status that is not visible. For example, ids [5, 9] where 5 is a visible friend
     * and 9 is unknown give [9].
     */
    public final List<Long> getOutdatedIds() {
        ArrayList<Long> outdatedIds = new ArrayList<Long>();
        for (Long l : this.memberIds) {
            long l2 = l;
            ChatMember chatMember = this.membersById.get(l2);
            if (chatMember == null) {
                chatMember = FriendManager.getInstance().getFriend(l2);
            }
            if (chatMember != null && chatMember.getStatus().isVisible()) continue;
            outdatedIds.add(l2);
        }
        Logger.debug("Need update Members:%s", outdatedIds.toString());
        return outdatedIds;
    }

    public final String toJsonString() {
        return this.toSkeleton().toString();
    }

    public final String getWatermarksJson() {
        return this.memberIndex.getWatermarks().toString();
    }

    /**
     * Adds a member that joined: stored, and its id appended when new.
     */
    public final void addMember(Friend friend) {
        this.putMember(friend);
        // memberCount grows only for a new id, so adding a listed member again just replaces its
        // object.
        if (!this.memberIds.contains(friend.getId())) {
            this.memberIds.add(friend.getId());
            this.memberCount++;
        }
    }

    /**
     * Member count including the current user.
     */
    public final int getCount() {
        return this.getMemberCount();
    }

    /**
     * Count without the current user: three ids give size 3 but getCount 4.
     */
    public final int size() {
        return this.memberIds.size();
    }

    public final boolean contains(long userId) {
        return this.isMemberId(userId);
    }

    public final long[] getIds() {
        return this.getMemberIdArray();
    }

    public final long[] getUserIds() {
        return this.getMemberIdArray();
    }

    /**
     * The other member of a one-to-one room (the first one of a group), null when there is none.
     */
    public final ChatMember getOwner() {
        // Goes through getMember, so an unstored first id yields a placeholder and may trigger the
        // status request.
        return this.memberIds.isEmpty() ? null : this.getMember(this.memberIds.get(0));
    }

    public final ChatMember getOtherMember() {
        return this.getOwner();
    }

    /**
     * The members besides the current user, in id order.
     */
    public final Iterator<ChatMember> iterator() {
        return this.memberIterator(false);
    }

    public final Iterator<ChatMember> memberIterator() {
        return this.memberIterator(false);
    }

    /**
     * All members, the current user first.
     */
    public final Iterator<ChatMember> getMembers() {
        return this.memberIterator(true);
    }

    public final Iterator<ChatMember> getMembers(boolean includeMe) {
        return this.memberIterator(includeMe);
    }

    /**
     * The stored members that are friends, not placeholders.
     */
    public final Iterator<Friend> friendIterator() {
        // Builds a snapshot list, so placeholders are dropped and later map changes do not affect
        // the returned iterator.
        List<Friend> friends = new ArrayList<Friend>();
        for (ChatMember chatMember : this.membersById.values()) {
            if (chatMember instanceof Friend) {
                friends.add((Friend) chatMember);
            }
        }
        return friends.iterator();
    }

    /**
     * Ids of the members whose profile must be fetched again.
     */
    public final List<Long> toList() {
        return this.getOutdatedIds();
    }

    /**
     * The member names as one line, for notifications.
     */
    public final String getSummary() {
        return this.getDisplayNames(true);
    }
}
