package com.kakao.talk.chatlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.ApiResponseList;
import com.kakao.talk.device.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChatRoom extends com.kakao.talk.cache.DatabaseRecord implements PlusChatAware, Comparable {
    private long chatId;
    private ModelType type;
    private String title;
    private String membersJson;
    private String activeMemberIdsJson;
    private long[] memberIds;
    private Map memberMap;
    private Map activeMemberMap;
    private long lastLogId;
    private String lastMessage = "";
    private int lastUpdatedAt;
    private int unreadCount;
    private long lastReadLogId;
    private long lastUpdateSeenId;
    private String temporaryMessage;
    private String displayMembers;
    private List allMembers;
    private List activeMembers;
    private com.kakao.talk.cache.JsonStore extras;
    private Map watermarkMap;
    private List sortedWatermarkUserIds;
    private JSONArray watermarks;
    private Map positionCache;
    private int activeMembersCount;

    private ChatRoom() {
        super("chat_rooms");
        this.watermarkMap = new ConcurrentHashMap();
        this.sortedWatermarkUserIds = new CopyOnWriteArrayList();
        this.extras = new com.kakao.talk.cache.JsonStore("ext");
        this.positionCache = new ConcurrentHashMap();
    }

    public ChatRoom(long chatId, long userId, long[] memberIds) {
        this();
        this.chatId = chatId;

        if (memberIds == null) {
            memberIds = new long[0];
        }

        JSONArray memberJsons = new JSONArray();
        JSONArray displayMemberJsons = new JSONArray();
        JSONArray activitemMemberIds = new JSONArray();
        Emoticon me = new Emoticon(userId, "", com.kakao.talk.config.FriendRelation.Me, "", "", "", "", com.kakao.talk.config.UserType.USER_TYPE_USER);

        try {
            memberJsons.put(me.toJson());
        } catch (JSONException e) {
            com.kakao.talk.log.Logger.errorStack(e);
        }

        final int memberCount = memberIds.length;
        for (int i = 0; i < memberCount; i++) {
            try {
                Emoticon member = new Emoticon(memberIds[i]);
                memberJsons.put(member.toJson());
                displayMemberJsons.put(new BaseEmoticon(memberIds[i], true).toJson());
                activitemMemberIds.put(memberIds[i]);
            } catch (JSONException e) {
                com.kakao.talk.log.Logger.errorStack(e);
            }
        }
        setActiveMemberIds(activitemMemberIds.toString());
        setMembers(memberJsons.toString());
        activeMembersCount = 1 + activitemMemberIds.length();
        setDisplayMembers(displayMemberJsons.toString());
        parseMembers();
        ChatMember direct = getDirectMember();

        if (memberIds.length == 1) {
            type = ModelType.DirectChat;
        } else if (direct != null && direct.getProfile() != null && getDirectMember().getProfile().getUserType() == com.kakao.talk.config.UserType.USER_TYPE_PLUS_FRIEND) {
            type = ModelType.PlusChat;
        } else {
            type = ModelType.MultiChat;
        }

    }

    private ChatRoom(final Cursor cursor) {
        this();

        loadFromCursor(cursor);
        extras.loadFromCursor(cursor);
        this.chatId = cursor.getLong(cursor.getColumnIndex("id"));
        this.type = ModelType.fromValue(cursor.getString(cursor.getColumnIndex("type")));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.setMembers(cursor.getString(cursor.getColumnIndex("members")));
        this.setActiveMemberIds(cursor.getString(cursor.getColumnIndex("active_member_ids")));
        this.setLastLogId(cursor.getLong(cursor.getColumnIndex("last_log_id")));
        this.setLastMessage(cursor.getString(cursor.getColumnIndex("last_message")));
        this.lastUpdatedAt = cursor.getInt(cursor.getColumnIndex("last_updated_at"));
        this.unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
        this.setWatermarks(cursor.getString(cursor.getColumnIndex("watermarks")));
        this.temporaryMessage = cursor.getString(cursor.getColumnIndex("temporary_message"));
        this.setLastReadLogId(cursor.getLong(cursor.getColumnIndex("last_read_log_id")));
        this.setLastUpdateSeenId(cursor.getLong(cursor.getColumnIndex("last_update_seen_id")));
        this.setDisplayMembers(cursor.getString(cursor.getColumnIndex("display_members")));
        this.activeMembersCount = cursor.getInt(cursor.getColumnIndex("active_members_count"));
        parseMembers();
    }

    public ChatRoom(com.kakao.talk.net.ApiResponse jsonObject) {
        this();
        updateFrom(jsonObject);
    }

    private void parseMembers() {
        synchronized (this) {
            List memberList = new ArrayList();
            List memberIdList = new ArrayList();
            List activeMemberIdList = parseActiveMemberIds();
            Map memberMap = new HashMap();
            Map activeMemberMap = new HashMap();
            try {
                if (membersJson != null) {
                    JSONArray jsonArray = new JSONArray(membersJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Emoticon member = new Emoticon(jsonArray.getJSONObject(i));
                        memberList.add(member);
                        memberMap.put(member.getUserId(), member);

                        if (activeMemberIdList.contains(member.getUserId())) {
                            memberIdList.add(member);
                            activeMemberMap.put(member.getUserId(), member);
                        }

                    }

                } else if (displayMembers != null) {
                    JSONArray jsonArray = new JSONArray(displayMembers);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Emoticon member = new Emoticon(new BaseEmoticon(jsonArray.getJSONObject(i), true));
                        memberIdList.add(member);
                        memberMap.put(member.getUserId(), member);
                        activeMemberMap.put(member.getUserId(), member);
                    }
                }
            } catch (JSONException e) {
                com.kakao.talk.log.Logger.errorStack(e);
            }

            this.memberMap = memberMap;
            this.activeMemberMap = activeMemberMap;
            this.allMembers = memberList;
            this.activeMembers = memberIdList;

        }
    }

    private List parseActiveMemberIds() {
        List activeMemberIdList = null;

        if (activeMemberIdsJson == null) {
            this.memberIds = new long[0];
            return new ArrayList(0);
        }
        try {
            JSONArray memberIdJsonArray = new JSONArray(activeMemberIdsJson);
            this.memberIds = new long[memberIdJsonArray.length()];
            activeMemberIdList = new ArrayList(memberIdJsonArray.length());
            for (int i = 0; i < memberIdJsonArray.length(); i++) {
                this.memberIds[i] = memberIdJsonArray.getLong(i);
                activeMemberIdList.add(memberIdJsonArray.getLong(i));
            }
            return activeMemberIdList;
        } catch (Exception e) {
            com.kakao.talk.log.Logger.errorStack(e);
            // ids read before the failure are kept
            return activeMemberIdList;
        }
    }

    private String getWatermarksJson() {
        return watermarks == null ? null : watermarks.toString();
    }

    public static ChatRoom findById(final long id) {
        new ChatRoom();
        Cursor cursor = com.kakao.talk.cache.TalkDatabase.getInstance().getDatabase().query("chat_rooms", null, "id" + "=" + id, null, null, null, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                return fromCursor(cursor);
            }
            return null;
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }
    }

    public static ChatRoom fromPacket(com.kakao.talk.net.ApiResponse jsonObject) {
        ChatRoom chatRoom = new ChatRoom();

        chatRoom.chatId = jsonObject.getLong(com.kakao.talk.config.PrefKeys.CHAT_ID);
        chatRoom.activeMembersCount = jsonObject.getInt(com.kakao.talk.config.PrefKeys.ACTIVE_MEMBERS_COUNT);
        chatRoom.unreadCount = jsonObject.getInt(com.kakao.talk.config.PrefKeys.UNREAD_COUNT);
        if (jsonObject.has(com.kakao.talk.config.PrefKeys.LAST_MESSAGE)) {
            final String lastMessage = jsonObject.getString(com.kakao.talk.config.PrefKeys.LAST_MESSAGE);
            if (!StringUtils.isBlank(lastMessage)) {
                chatRoom.lastMessage = lastMessage;
            }
        }
		if (jsonObject.has(com.kakao.talk.config.PrefKeys.LAST_LOG_ID)) {
			chatRoom.lastLogId = jsonObject.getLong(com.kakao.talk.config.PrefKeys.LAST_LOG_ID);
		}
		chatRoom.lastUpdatedAt = chatRoom.resolveLastUpdatedAt(jsonObject);

        if(jsonObject.has(com.kakao.talk.config.PrefKeys.DISPLAY_MEMBERS)){
            ApiResponseList memberIdsJson = jsonObject.getList(com.kakao.talk.config.PrefKeys.DISPLAY_MEMBERS);
            chatRoom.displayMembers = memberIdsJson.toString();
            JSONArray activeMemberIds = new JSONArray();
            JSONArray workMarksJson = new JSONArray();
            for(int i = 0; i < memberIdsJson.size(); i++){
                activeMemberIds.put(memberIdsJson.get(i).getLong(com.kakao.talk.config.PrefKeys.USER_ID));
                workMarksJson.put(0);
            }
            chatRoom.setActiveMemberIds(activeMemberIds.toString());
            chatRoom.setWatermarks(workMarksJson.toString());
        }

        chatRoom.type = ModelType.fromValue(jsonObject.getString(com.kakao.talk.config.PrefKeys.TYPE));
        if (jsonObject.has(com.kakao.talk.config.PrefKeys.NOTIFICATION)) {
            chatRoom.setNotificationOn(jsonObject.getBoolean(com.kakao.talk.config.PrefKeys.NOTIFICATION));
        } else {
            chatRoom.setNotificationOn(true);
        }
        chatRoom.parseMembers();
        return chatRoom;
    }

    public static void save(ChatRoom chatRoom) {
        ChatRoom existingRoom = findById(chatRoom.chatId);
        boolean insert = existingRoom == null;

        if (insert) {
            chatRoom.insert();
        } else {
            chatRoom.update2();
        }
    }

    private void updateWatermarks(JSONArray memberIds, JSONArray watermarks) {
        try {
            if (memberIds.length() != watermarkMap.keySet().size()) {
                watermarkMap.clear();
            }
            this.watermarks = watermarks;
            if (this.watermarks.length() == memberIds.length()) {
                for (int i = 0; i < this.watermarks.length(); i++) {
                    Long memberId = memberIds.getLong(i);
                    Long watermark = this.watermarks.getLong(i);
                    Long mapWatermark = (Long) watermarkMap.get(memberId);
                    if (mapWatermark == null) {
                        watermarkMap.put(memberId, watermark);
                    } else if (mapWatermark < watermark) {
                        watermarkMap.put(memberId, watermark);
                    }
                }
            }

            sortWatermarks();
        } catch (JSONException e) {
            com.kakao.talk.log.Logger.errorStack(e);
        }
        positionCache.clear();
    }

    private void sortWatermarks() {
        this.sortedWatermarkUserIds = new ArrayList(watermarkMap.values());
        Collections.sort(this.sortedWatermarkUserIds);
    }

    @Override
    public String getIdColumnName() {
        return "id";
    }

    private static ChatRoom fromCursor(final Cursor cursor) {
        return new ChatRoom(cursor);
    }

    public static List findAll(String orderBy) {
        Cursor cursor = com.kakao.talk.cache.TalkDatabase.getInstance().getDatabase().query("chat_rooms", null, null, null, null, null, orderBy);
        if (cursor == null) {
            return new ArrayList(0);
        }
        try {
            int itemCount = cursor.getCount();
            List result = new ArrayList(itemCount);
            if (itemCount == 0) {
                return result;
            }
            cursor.moveToFirst();
            for (int i = 0; i < itemCount; i++) {
                ChatRoom chatRoom = fromCursor(cursor);
                result.add(chatRoom);
                cursor.moveToNext();
            }

            return result;
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
        }

    }

    public static void updateIfExists(ChatRoom chatRoom) {
        if (findById(chatRoom.chatId) == null) {
            return;
        }
        chatRoom.update2();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("v", getJson());
        contentValues.put("id", chatId);
        contentValues.put("type", type.getValue());
        contentValues.put("members", membersJson);
        contentValues.put("active_member_ids", activeMemberIdsJson);
        contentValues.put("last_log_id", lastLogId);
        contentValues.put("last_message", lastMessage);
        contentValues.put("last_updated_at", lastUpdatedAt);
        contentValues.put("unread_count", unreadCount);
        contentValues.put("watermarks", getWatermarksJson());
        contentValues.put("temporary_message", temporaryMessage);
        contentValues.put("last_read_log_id", lastReadLogId);
        contentValues.put("last_update_seen_id", lastUpdateSeenId);
        contentValues.put("ext", extras.toJsonString());
        contentValues.put("display_members", displayMembers);
        contentValues.put("active_members_count", getActiveMembersCount());
        return contentValues;
    }

    public String getMemberNames() {
        final List members = activeMembers;
        String memberName;

        if (isMultiChat()) {
            // multi chat: join the nicknames of all active members
            StringBuilder memberList = new StringBuilder();
            final int memberCount = members.size();
            if (members.size() > 0) {
                for (int i = 0; i < memberCount; i++) {
                    ChatMember room = (ChatMember) members.get(i);
                    memberList.append(room.getNickname());
                    if (i < (memberCount - 1)) {
                        memberList.append(", ");
                    }
                }
                memberName = memberList.toString();
            } else {
                memberName = GlobalApplication.a().getString(R.string.title_for_unknown_user);
            }
        } else { //its a plus chat or direct chat.
            if (members == null || members.size() <= 0) {
                memberName = GlobalApplication.a().getString(R.string.title_for_unknown_plus_user);
            } else {
                memberName = ((ChatMember) members.get(0)).getNickname();
            }
        }
        return memberName;
    }

    public String getDisplayName(Context context) {
        String name;
        if (isMultiChat()) {
            if (StringUtils.isEmpty(title)) {
                name = context.getString(R.string.text_for_default_chatroom_name);
            } else {
                name = getTitle();
            }
        } else {
            name = getTitle();
        }

        return name;
    }

    public void setLastUpdatedAt(int lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public boolean isNotificationOn() {
        return properties.getBoolean(com.kakao.talk.config.PrefKeys.NOTIFICATION, true);
    }

    public void setType(ModelType type) {
        this.type = type;
    }

    public boolean isPlusChatRoom() {
        return type == ModelType.PlusChat;
    }

    public void setNotificationOn(boolean notificationOn) {
        properties.putBoolean(com.kakao.talk.config.PrefKeys.NOTIFICATION, notificationOn);
    }

    public boolean updateWatermark(long userId, long watermark) {
        boolean updated = false;

        Long oldWatermark = (Long) watermarkMap.get(userId);

        boolean shouldUpdate = oldWatermark != null && oldWatermark < watermark;
        if (!shouldUpdate) {
            return false;
        }
        try {
            boolean userExists = false;
            int position = 0;
            final long[] ids = memberIds;
            for (long id : ids) {
                if (id == userId) {
                    userExists = true;
                    break;
                }
                position++;
            }

            if (userExists) {
                watermarks.put(position, watermark);
                watermarkMap.put(userId, watermark);

                sortWatermarks();
                positionCache.clear();
                updated = true;
            }
        } catch (JSONException e) {
            com.kakao.talk.log.Logger.errorStack(e);
        }

        return updated;
    }

    public Emoticon getMember(long userId) {
        return (Emoticon) memberMap.get(userId);
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void updateFrom(com.kakao.talk.net.ApiResponse jsonObject) {
        if (jsonObject.has("ext")) {
            extras.loadFromJson(jsonObject.getString("ext"));
        }
        this.chatId = jsonObject.getLong(com.kakao.talk.config.PrefKeys.CHAT_ID);
        long selfId = AppPreferences.getInstance().getLong(com.kakao.talk.config.PrefKeys.USER_ID);
        ApiResponseList membersJson = jsonObject.getList(com.kakao.talk.config.PrefKeys.MEMBERS);
        ApiResponseList activeMemberIdsJson = jsonObject.getList(com.kakao.talk.config.PrefKeys.ACTIVE_MEMBER_IDS);
        ApiResponseList watermarksJson = jsonObject.getList(com.kakao.talk.config.PrefKeys.WATERMARKS);
        if (jsonObject.getClientType() == com.kakao.talk.net.ClientType.MapBased) {
            setMembers(membersJson.filter(new IdFilter(this, membersJson, selfId)).toString());
            JSONArray waterMarks = new JSONArray();
            JSONArray filteredActiveMemberIds = activeMemberIdsJson.filter(new ChangedFriendFilter(this, activeMemberIdsJson, selfId, waterMarks, watermarksJson));
            updateWatermarks(filteredActiveMemberIds, waterMarks);
            this.activeMemberIdsJson = filteredActiveMemberIds.toString();
            this.activeMembersCount = 1 + filteredActiveMemberIds.length();
        } else {
            setMembers(membersJson.toString());
            updateWatermarks(activeMemberIdsJson.toJSONArray(), watermarksJson.toJSONArray());
            this.activeMemberIdsJson = activeMemberIdsJson.toString();
            this.activeMembersCount = 1 + activeMemberIdsJson.size();
        }
        if (jsonObject.has(com.kakao.talk.config.PrefKeys.LAST_LOG_ID)) {
            this.lastLogId = jsonObject.getLong(com.kakao.talk.config.PrefKeys.LAST_LOG_ID);
        }
        this.lastUpdatedAt = resolveLastUpdatedAt(jsonObject);

        if (jsonObject.has(com.kakao.talk.config.PrefKeys.LAST_MESSAGE)) {
            String lastMessage = jsonObject.getString(com.kakao.talk.config.PrefKeys.LAST_MESSAGE);

            if (!StringUtils.isBlank(lastMessage)) {
                this.lastMessage = lastMessage;
            }
        }

        int unreadCount = jsonObject.getInt(com.kakao.talk.config.PrefKeys.UNREAD_COUNT);
        if (unreadCount != -1) {
            this.unreadCount = unreadCount;
        }

        this.type = ModelType.fromValue(jsonObject.getString(com.kakao.talk.config.PrefKeys.TYPE));
        if (jsonObject.has(com.kakao.talk.config.PrefKeys.NOTIFICATION)) {
            setNotificationOn(jsonObject.getBoolean(com.kakao.talk.config.PrefKeys.NOTIFICATION));
        } else {
            setNotificationOn(true);
        }
        parseMembers();
    }

    public boolean isHidden() {
        return extras.getInt(com.kakao.talk.config.PrefKeys.HIDDEN) == 1;
    }

    public boolean isFavorite() {
        return extras.getBoolean(com.kakao.talk.config.PrefKeys.FAVORITE, false);
    }

    public String getCustomName() {
        return extras.getString(com.kakao.talk.config.PrefKeys.CUSTOM_NAME);
    }

    @Override
    public boolean isPlusChat() {
        return isPlusChatRoom();
    }

    @Override
    public long getId() {
        return chatId;
    }

    public void copyFrom(ChatRoom chatRoom) {
        this.type = chatRoom.type;
        this.setMembers(chatRoom.membersJson);
        this.setActiveMemberIds(chatRoom.activeMemberIdsJson);
        this.setLastLogId(chatRoom.lastLogId);
        this.setLastMessage(chatRoom.lastMessage);
        this.lastUpdatedAt = chatRoom.lastUpdatedAt;
        this.unreadCount = chatRoom.unreadCount;
        this.setWatermarks(chatRoom.getWatermarksJson());
        this.setLastUpdateSeenId(chatRoom.lastUpdateSeenId);
        this.setLastReadLogId(chatRoom.lastReadLogId);
        this.setDisplayMembers(chatRoom.displayMembers);
        this.activeMembersCount = chatRoom.getActiveMembersCount();

        String extrasJson = chatRoom.extras.toJsonString();
        extras.loadFromJson(extrasJson);
        loadFromJson(chatRoom.getJson());

        parseMembers();
    }

    public void setLastMessage(String lastMessage) {
        if (!StringUtils.isBlank(lastMessage)) {
            this.lastMessage = lastMessage;
        }
    }

    public boolean hasMember(long userId) {
        return getMember(userId) != null;
    }

    @Override
    public String toString() {
        return String.format("{id: '%s', type: '%s', title: '%s', members : '%s', activeMemberIds : '%s', dislayMembers : '%s', lastLogId: '%s', lastMessage: '%s', group : '%s',  waterMarks : '%s', v : '%s'}", chatId, type != null ? type.getValue() : null, title, membersJson, activeMemberIdsJson, displayMembers, lastLogId, lastMessage, isMultiChat() ? "true" : "false", watermarks, properties);
    }

    @Override
    public int compareTo(Object another) {
        ChatRoom rhs = (ChatRoom) another;

        if (lastUpdatedAt < rhs.lastUpdatedAt) {
            return 1;
        } else if (lastUpdatedAt > rhs.lastUpdatedAt) {
            return -1;
        } else if (chatId < rhs.chatId) {
            return 1;
        } else if (chatId > rhs.chatId) {
            return -1;
        } else {
            return 0;
        }
    }

    public void setTitle(String title) {
        HashMap values = new HashMap();
        values.put("title", title);
        this.title = title;
        updateFromMap(values);
    }

    public boolean isActiveMember(long userId) {
        return (Emoticon) activeMemberMap.get(userId) != null;
    }

    public void setLastReadLogId(long lastReadLogId) {
        if (lastReadLogId != 0) {
            this.lastReadLogId = lastReadLogId;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ChatRoom) {
            ChatRoom target = (ChatRoom) o;
            if (this.chatId == target.chatId) {
                return true;
            }
        }
        return false;
    }

    public void setLastUpdateSeenId(long lastUpdateSeenId) {
        if (lastUpdateSeenId != 0) {
            this.lastUpdateSeenId = lastUpdateSeenId;
        }
    }

    public int getWatermarkPosition(final long watermark) {
        int position = 0;

        if (positionCache.containsKey(watermark)) {
            return (Integer) positionCache.get(watermark);
        }

        try {
            Long point = watermark;
            final List sortedMemberIds = sortedWatermarkUserIds;
            final int size = sortedMemberIds.size();
            if (size == 0) {
                position = 0;
            } else {
                if (point.compareTo((Long) sortedMemberIds.get(0)) <= 0) {
                    position = 0;
                } else if (size == 1) {
                    position = 1;
                } else {
                    int from = 0;
                    int to = size - 1;
                    boolean matched = false;

                    while (from <= to) {
                        position = (from + to) / 2;

                        Long val = (Long) sortedMemberIds.get(position);
                        int compare = point.compareTo(val);

                        if (compare == 0) {
                            //Check for duplication: find the first index of the equal run
                            int firstIndex = 0;
                            for (int idx = position; idx > 0; idx--) {
                                Long currentTimeKey = (Long) sortedMemberIds.get(idx);
                                Long prevTimeKey = (Long) sortedMemberIds.get(idx - 1);
                                if (!currentTimeKey.equals(prevTimeKey)) {
                                    firstIndex = idx;
                                    break;
                                }

                            }
                            position = firstIndex;
                            matched = true;
                            break;
                        }

                        if (point.compareTo(val) < 0) {
                            to = ((from + to) / 2) - 1;
                        } else {
                            from = 1 + ((from + to) / 2);
                        }
                    }

                    if (!matched) {
                        if (from > to) {
                            position = from;
                            com.kakao.talk.log.Logger.debugFormat("Loco", "List:%s, Target:%d, Count:%d", sortedWatermarkUserIds.toString(), point, position);
                        } else {
                            com.kakao.talk.log.Logger.debugFormat("Loco", "List:%s, Target:%d, Count:%d", sortedWatermarkUserIds.toString(), point, position);
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            com.kakao.talk.log.Logger.debugStackString(e);
            position = 0;
        }

        position = position > 99 ? 99 : position;

        positionCache.put(watermark, position);

        return position;
    }

    @Override
    public int hashCode() {
        return (int) chatId;
    }

    public boolean whereClause() {
        return this.chatId <= 0;
    }

    public long getChatId() {
        return chatId;
    }

    public String getTitle() {
        return StringUtils.isEmpty(title) ? getMemberNames() : title;
    }

    public boolean isTitleEmpty() {
        return StringUtils.isEmpty(title);
    }

    public String getMembersJson() {
        return membersJson;
    }

    public List getAllMembers() {
        return allMembers;
    }

    public List getActiveMembers() {
        return activeMembers;
    }

    public boolean isDeactivatedChat(){
        if(!isMultiChat()){
            ChatMember member = getDirectMember();
            if(member == null){
                return false;
            }else if(member.getStatus() == com.kakao.talk.config.FriendRelation.Deactivated){
                return true;
            }
        }
        return false;
    }

    public ChatMember getDirectMember() {
        return activeMembers.isEmpty() ? null : (ChatMember) activeMembers.get(0);
    }
    public long[] getMemberIds() {
        return memberIds;
    }

    public long getLastLogId() {
        return lastLogId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public int getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getLastReadLogId() {
        return lastReadLogId;
    }

    public long getLastUpdateSeenId() {
        return lastUpdateSeenId;
    }

    public int getActiveMembersCount() {
        return isMultiChat() && activeMembersCount == 0 ? 1 + memberIds.length : activeMembersCount;
    }

    public boolean isMultiChat() {
        return type == ModelType.MultiChat;
    }

    private int resolveLastUpdatedAt(com.kakao.talk.net.ApiResponse jsonObject) {
        if(jsonObject.has(com.kakao.talk.config.PrefKeys.LAST_UPDATED_AT) && jsonObject.getInt(com.kakao.talk.config.PrefKeys.LAST_UPDATED_AT) > 0){
            return jsonObject.getInt(com.kakao.talk.config.PrefKeys.LAST_UPDATED_AT);
        }else{
            try{
                return findById(chatId).lastUpdatedAt;
            }catch (Exception e){
                return 0;
            }
        }
    }

    private void setMembers(String currentMembers){
        if(currentMembers != null)
            this.membersJson = currentMembers;
    }

    private void setActiveMemberIds(String currentActiveMemberIds){
        if(currentActiveMemberIds != null)
            this.activeMemberIdsJson = currentActiveMemberIds;
    }
    private void setWatermarks(String watermarksJson){
        if(watermarksJson != null){
            try {
                updateWatermarks(new JSONArray(activeMemberIdsJson), new JSONArray(watermarksJson));
            } catch (JSONException e) {
                com.kakao.talk.log.Logger.errorStack(e);
                return;
            }
        }
    }
    private void setLastLogId(long currentLastLogId){
        if(currentLastLogId != 0)
            this.lastLogId = currentLastLogId;
    }
    private void setDisplayMembers(String displayMembersJson){
        if(displayMembersJson != null)
            this.displayMembers = displayMembersJson;
    }

}
