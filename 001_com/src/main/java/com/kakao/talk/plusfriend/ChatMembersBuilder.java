/*
 * Turns a server reply object into the ChatMembers of one room. The select methods only record
 * which arrays of the reply to use; each takes an array only when its key is present and otherwise
 * leaves its field null. build() then picks a path from which fields are set, so every select call
 * has to come before build().
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMembers;
import org.json.JSONArray;

public final class ChatMembersBuilder {
    private final ReadableObject source;
    private ReadableArray membersQuery;
    private ReadableArray roomQuery;
    private ReadableArray logQuery;
    private ReadableArray watermarks;
    private JSONArray resultArray;
    /**
     * This room id is given to ChatMembers on both build paths.
     */
    private final long roomId;

    public ChatMembersBuilder(long chatRoomId, ReadableObject object) {
        roomId = chatRoomId;
        source = object;
    }

    /** Rooms, members and their watermarks, without logs. */
    public final ChatMembersBuilder selectDefaults() {
        return selectRooms().selectMembers();
    }

    public final ChatMembersBuilder selectRooms() {
        if (source.has(Constants.KEY_ROOMS)) {
            roomQuery = source.getArray(Constants.KEY_ROOMS);
        }
        return this;
    }

    /** The member ids and, beside them, their watermarks (KEY_BUILD). */
    public final ChatMembersBuilder selectMembers() {
        if (source.has(Constants.KEY_MEMBERS)) {
            membersQuery = source.getArray(Constants.KEY_MEMBERS);
        }
        if (source.has(Constants.KEY_BUILD)) {
            watermarks = source.getArray(Constants.KEY_BUILD);
        }
        return this;
    }

    public final ChatMembersBuilder selectLogs() {
        if (source.has(Constants.KEY_LOGS)) {
            logQuery = source.getArray(Constants.KEY_LOGS);
        }
        return this;
    }

    public final ChatMembersHolder build() {
        // The logs path runs only when logs were selected and members were not, as after
        // selectLogs() alone. Adding selectMembers() switches build() to the rooms/members path
        // and ignores the logs.
        if (logQuery != null && membersQuery == null) {
            resultArray = new JSONArray();

            int i;
            for(i = 0; i < logQuery.size(); ++i) {
                ReadableObject logitem = logQuery.getObject(i);
                long logId = logitem.getLong(Constants.KEY_LOG_ID);
                resultArray.put(logId);
            }

            // Here members come straight from the log entries. The member count is taken from the
            // reply's KEY_MEMBER_COUNT, not from the number of entries.
            ChatMembers chatMembers = ChatMembers.fromSkeletonMembers(roomId, logQuery);
            chatMembers.setMemberCount(source.getInt(Constants.KEY_MEMBER_COUNT));
            return new ChatMembersHolder(chatMembers);
        } else {
            // A missing array becomes an empty JSONArray, so ChatMembers never receives null rooms
            // or members.
            JSONArray members = roomQuery == null ? new JSONArray() : roomQuery.filter(new RoomQueryFilter(roomQuery));
            JSONArray keptWatermarks = new JSONArray();
            // RoomMembersFilter gets the raw watermarks (null if KEY_BUILD was absent) and
            // keptWatermarks. The latter is then passed to ChatMembers next to the filtered member
            // list.
            resultArray = membersQuery == null ? new JSONArray() : membersQuery.filter(new RoomMembersFilter(membersQuery, keptWatermarks, watermarks));
            ChatMembers chatMembers = new ChatMembers(roomId, members, resultArray, keptWatermarks);
            return new ChatMembersHolder(chatMembers);
        }
    }
}
