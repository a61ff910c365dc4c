package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatMembers;
import org.json.JSONArray;

public final class ChatRoomLoader2 {
    private final ReadableObject selectRooms;
    private ReadableArray membersQuery;
    private ReadableArray roomQuery;
    private ReadableArray logQuery;
    private ReadableArray build;
    private JSONArray resultArray;
    private final long roomId;

    public ChatRoomLoader2(long chatRoomId, ReadableObject object) {
        roomId = chatRoomId;
        selectRooms = object;
    }

    public final ChatRoomLoader2 setRoomQuery() {
        roomQuery = selectRooms.getArray(Constants.KEY_ROOMS);
        return this;
    }

    public final ChatRoomLoader2 setMembersQuery() {
        membersQuery = selectRooms.getArray(Constants.KEY_MEMBERS);
        return this;
    }

    public final ChatRoomLoader2 setBuildQuery() {
        build = selectRooms.getArray(Constants.KEY_BUILD);
        return this;
    }

    public final ChatRoomLoader2 setLogQuery() {
        logQuery = selectRooms.getArray(Constants.KEY_LOGS);
        return this;
    }

    public final ChatLogsHolder build() {
        if (logQuery != null) {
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
            JSONArray chatRooms = roomQuery.filter(new RoomQueryFilter(roomQuery));
            JSONArray memberIds = new JSONArray();
            resultArray = membersQuery.filter(new RoomMembersFilter(membersQuery, memberIds, build));
            ChatMembers chatMembers = new ChatMembers(roomId, chatRooms, resultArray, memberIds);
            return new ChatLogsHolder(chatMembers);
        }
    }
}
