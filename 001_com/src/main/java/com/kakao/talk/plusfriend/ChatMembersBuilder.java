package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMembers;
import org.json.JSONArray;

public final class ChatMembersBuilder {
    private final ReadableObject selectRooms;
    private ReadableArray membersQuery;
    private ReadableArray roomQuery;
    private ReadableArray logQuery;
    private ReadableArray build;
    private JSONArray resultArray;
    private final long roomId;

    public ChatMembersBuilder(long chatRoomId, ReadableObject object) {
        roomId = chatRoomId;
        selectRooms = object;
    }

    /** Rooms, members and their watermarks, without logs. */
    public final ChatMembersBuilder selectDefaults() {
        return selectRooms().selectMembers();
    }

    public final ChatMembersBuilder selectRooms() {
        if (selectRooms.has(Constants.KEY_ROOMS)) {
            roomQuery = selectRooms.getArray(Constants.KEY_ROOMS);
        }
        return this;
    }

    /** The member ids and, beside them, their watermarks (KEY_BUILD). */
    public final ChatMembersBuilder selectMembers() {
        if (selectRooms.has(Constants.KEY_MEMBERS)) {
            membersQuery = selectRooms.getArray(Constants.KEY_MEMBERS);
        }
        if (selectRooms.has(Constants.KEY_BUILD)) {
            build = selectRooms.getArray(Constants.KEY_BUILD);
        }
        return this;
    }

    public final ChatMembersBuilder selectLogs() {
        if (selectRooms.has(Constants.KEY_LOGS)) {
            logQuery = selectRooms.getArray(Constants.KEY_LOGS);
        }
        return this;
    }

    public final ChatLogsHolder build() {
        if (logQuery != null && membersQuery == null) {
            resultArray = new JSONArray();

            int i;
            for(i = 0; i < logQuery.size(); ++i) {
                ReadableObject logitem = logQuery.getObject(i);
                long logId = logitem.getLong(Constants.KEY_LOG_ID);
                resultArray.put(logId);
            }

            ChatMembers chatMembers = ChatMembers.fromSkeletonMembers(roomId, logQuery);
            chatMembers.setMemberCount(selectRooms.getInt(Constants.KEY_MEMBER_COUNT));
            return new ChatLogsHolder(chatMembers);
        } else {
            JSONArray chatRooms = roomQuery == null ? new JSONArray() : roomQuery.filter(new RoomQueryFilter(roomQuery));
            JSONArray memberIds = new JSONArray();
            resultArray = membersQuery == null ? new JSONArray() : membersQuery.filter(new RoomMembersFilter(membersQuery, memberIds, build));
            ChatMembers chatMembers = new ChatMembers(roomId, chatRooms, resultArray, memberIds);
            return new ChatLogsHolder(chatMembers);
        }
    }
}
