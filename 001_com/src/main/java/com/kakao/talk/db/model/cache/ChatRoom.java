package com.kakao.talk.db.model.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ui.ChatMemberProfile;
import com.kakao.talk.activity.chat.ui.ChatProfile;
import com.kakao.talk.activity.chat.ui.FriendProfile;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.plusfriend.PlusFriendCache;
import com.kakao.talk.plusfriend.PlusFriendHome;
import com.kakao.talk.chatlog.BaseEmoticon;
import com.kakao.talk.chatlog.ChangedFriendFilter;
import com.kakao.talk.chatlog.ChatMember;
import com.kakao.talk.chatlog.Emoticon;
import com.kakao.talk.chatlog.IdFilter;
import com.kakao.talk.chatlog.PlusChatAware;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.ApiResponseList;
import com.kakao.talk.device.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class ChatRoom extends com.kakao.talk.cache.DatabaseRecord implements PlusChatAware, Comparable {
    private long chatId;
    private ChatType type;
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
    private MessageType lastChatLogType = MessageType.Text;
    private MetaDataCollection pushSettings;
    private ProfileData privateMeta;
    private ChatMembers memberList;
    private boolean destroyed;

    ChatRoom() {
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
            com.kakao.skeleton.log.Logger.errorStack(e);
        }

        final int memberCount = memberIds.length;
        for (int i = 0; i < memberCount; i++) {
            try {
                Emoticon member = new Emoticon(memberIds[i]);
                memberJsons.put(member.toJson());
                displayMemberJsons.put(new BaseEmoticon(memberIds[i], true).toJson());
                activitemMemberIds.put(memberIds[i]);
            } catch (JSONException e) {
                com.kakao.skeleton.log.Logger.errorStack(e);
            }
        }
        setActiveMemberIds(activitemMemberIds.toString());
        setMembers(memberJsons.toString());
        activeMembersCount = 1 + activitemMemberIds.length();
        setDisplayMembers(displayMemberJsons.toString());
        parseMembers();
        ChatMember direct = activeMembers.isEmpty() ? null : (ChatMember) activeMembers.get(0);

        if (memberIds.length == 1) {
            type = ChatType.DirectChat;
        } else if (direct != null && direct.getProfile() != null && direct.getProfile().getUserType() == com.kakao.talk.config.UserType.USER_TYPE_PLUS_FRIEND) {
            type = ChatType.PlusChat;
        } else {
            type = ChatType.MultiChat;
        }

    }

    private ChatRoom(final Cursor cursor) {
        this();

        loadFromCursor(cursor);
        extras.loadFromCursor(cursor);
        this.chatId = cursor.getLong(cursor.getColumnIndex("id"));
        this.type = ChatType.fromValue(cursor.getString(cursor.getColumnIndex("type")));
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
                com.kakao.skeleton.log.Logger.errorStack(e);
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
            com.kakao.skeleton.log.Logger.errorStack(e);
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

        chatRoom.type = ChatType.fromValue(jsonObject.getString(com.kakao.talk.config.PrefKeys.TYPE));
        if (jsonObject.has(com.kakao.talk.config.PrefKeys.NOTIFICATION)) {
            chatRoom.setNotifyEnabled(jsonObject.getBoolean(com.kakao.talk.config.PrefKeys.NOTIFICATION));
        } else {
            chatRoom.setNotifyEnabled(true);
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
            chatRoom.update();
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
            com.kakao.skeleton.log.Logger.errorStack(e);
        }
        positionCache.clear();
    }

    private void sortWatermarks() {
        this.sortedWatermarkUserIds = new ArrayList(watermarkMap.values());
        Collections.sort(this.sortedWatermarkUserIds);
    }

    @Override
    public String getKeyColumn() {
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
        chatRoom.update();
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

    public String getDefaultName() {
        if (memberList != null) {
            return memberList.getDisplayNames(isMultiChat());
        }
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

    public String getDisplayTitle(Context context) {
        String name;
        if (isMultiChat()) {
            if (isNameEmpty()) {
                name = context.getString(R.string.text_for_default_chatroom_name);
            } else {
                name = getName();
            }
        } else {
            name = getName();
        }

        return name;
    }

    public void setLastUpdatedAt(int lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public boolean isNotifyEnabled() {
        return properties.getBoolean(com.kakao.talk.config.PrefKeys.NOTIFICATION, true);
    }

    public void setType(ChatType type) {
        this.type = type;
    }

    public boolean isPlusChatRoom() {
        return type == ChatType.PlusChat;
    }

    public void setNotifyEnabled(boolean notificationOn) {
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
            com.kakao.skeleton.log.Logger.errorStack(e);
        }

        return updated;
    }

    public Emoticon getMember(long userId) {
        return (Emoticon) memberMap.get(userId);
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

        this.type = ChatType.fromValue(jsonObject.getString(com.kakao.talk.config.PrefKeys.TYPE));
        if (jsonObject.has(com.kakao.talk.config.PrefKeys.NOTIFICATION)) {
            setNotifyEnabled(jsonObject.getBoolean(com.kakao.talk.config.PrefKeys.NOTIFICATION));
        } else {
            setNotifyEnabled(true);
        }
        parseMembers();
    }

    public boolean isHidden() {
        return extras.getInt(com.kakao.talk.config.PrefKeys.HIDDEN) == 1;
    }

    public boolean isFavorite() {
        // stored in the private meta, as the favourite request's answer sets it
        return Boolean.parseBoolean(getProperties().getValue(ProfileField.FAVORITE));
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
                            com.kakao.skeleton.log.Logger.debugFormat("Loco", "List:%s, Target:%d, Count:%d", sortedWatermarkUserIds.toString(), point, position);
                        } else {
                            com.kakao.skeleton.log.Logger.debugFormat("Loco", "List:%s, Target:%d, Count:%d", sortedWatermarkUserIds.toString(), point, position);
                        }
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            com.kakao.skeleton.log.Logger.debugStackString(e);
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

    public boolean isNewRoom() {
        return this.chatId <= 0;
    }

    public long getChatId() {
        return chatId;
    }

    public String getName() {
        return isNameEmpty() ? getDefaultName() : getGivenName();
    }

    public boolean isNameEmpty() {
        return StringUtils.isEmpty(getGivenName());
    }

    /**
     * The name the room was given: a rename stores it in the private meta (where the database
     * upgrade moved the titles), else the title.
     */
    private String getGivenName() {
        String name = getProperties().getValue(ProfileField.NAME);
        return name != null ? name : title;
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

    public boolean isDeactivated(){
        if(!isMultiChat()){
            com.kakao.talk.db.model.cache.ChatMember member = getDirectMember();
            if(member == null){
                return false;
            }else if(member.getStatus() == com.kakao.talk.config.FriendRelation.Deactivated){
                return true;
            }
        }
        return false;
    }

    /**
     * The other member of the room's member list, null while it is not loaded.
     */
    public com.kakao.talk.db.model.cache.ChatMember getDirectMember() {
        return getMemberList().getFirstMember();
    }
    public long[] getMemberIds() {
        return memberIds;
    }

    public long getLastLogId() {
        return lastLogId;
    }

    /**
     * The last message, the text that the room list shows under the name.
     */
    public String getLastMessage() {
        return lastMessage;
    }

    public int getLastUpdatedAt() {
        return lastUpdatedAt;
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
        return type == ChatType.MultiChat;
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
                com.kakao.skeleton.log.Logger.errorStack(e);
                return;
            }
        }
    }
    public void setLastLogId(long currentLastLogId){
        if(currentLastLogId != 0)
            this.lastLogId = currentLastLogId;
    }
    private void setDisplayMembers(String displayMembersJson){
        if(displayMembersJson != null)
            this.displayMembers = displayMembersJson;
    }


    /**
     * A new room that is not yet stored: chatId is 0 or negative (the negated friend id) until the
     * server gives one. Members are the given ids besides the current user.
     */
    public static ChatRoom create(long chatId, long[] memberIds) {
        ChatRoom chatRoom = new ChatRoom(chatId, AppSettings.getInstance().getAccountId(), memberIds);
        List<com.kakao.talk.db.model.cache.ChatMember> members = new ArrayList<com.kakao.talk.db.model.cache.ChatMember>();
        JSONArray ids = new JSONArray();
        if (memberIds != null) {
            for (long id : memberIds) {
                com.kakao.talk.db.model.Friend friend = FriendManager.getInstance().getFriend(id);
                members.add(friend != null ? friend : new PlaceholderFriend(id));
                ids.put(id);
            }
        }
        chatRoom.memberList = new ChatMembers(chatId, members, ids);
        return chatRoom;
    }

    /**
     * True for the id of a plus friend or of a plus chat room that is known here.
     */
    public static boolean isPlusId(long id) {
        ChatRoom chatRoom = ChatRoomManager.getInstance().getChatRoom(id);
        if (chatRoom != null) {
            return chatRoom.isPlusChat();
        }
        com.kakao.talk.db.model.Friend friend = FriendManager.getInstance().getFriend(id);
        return friend != null && friend.isPlusFriend();
    }

    /**
     * The log id from which a sync of the room starts: its last log id. Its callers hand in the
     * room's chat id, which the sync request carries apart.
     */
    public static long getUnreadCountOf(ChatRoom chatRoom, long chatId) {
        return chatRoom.getLastLogId();
    }

    /**
     * Removes the room's row and marks the instance destroyed.
     */
    public static void close(ChatRoom chatRoom) {
        chatRoom.delete();
        chatRoom.markDestroyed();
    }

    public ChatType getType() {
        return type;
    }

    public void setTypeByName(String name) {
        this.type = ChatType.fromName(name);
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public boolean isGroupChat() {
        return isMultiChat();
    }

    /**
     * Members as ChatMembers. Rooms read through the old columns build it from the active member
     * ids and watermarks on first use.
     */
    public ChatMembers getMemberList() {
        if (memberList == null) {
            try {
                memberList = ChatMembers.create(chatId, membersJson == null ? "[]" : membersJson,
                    watermarks == null ? new JSONArray() : watermarks,
                    new JSONArray(activeMemberIdsJson == null ? "[]" : activeMemberIdsJson));
            } catch (JSONException e) {
                com.kakao.skeleton.log.Logger.errorStack(e);
                memberList = new ChatMembers(chatId, new ArrayList<com.kakao.talk.db.model.cache.ChatMember>(), new JSONArray());
            }
        }
        return memberList;
    }

    public void setMemberList(ChatMembers memberList) {
        this.memberList = memberList;
        this.activeMemberIdsJson = memberList.toJsonArray().toString();
        this.memberIds = memberList.getMemberIdArray();
        this.activeMembersCount = memberList.getMemberCount();
    }

    public List getMembers() {
        return getActiveMembers();
    }

    public void removeMembers(long[] userIds) {
        Set<Long> ids = new HashSet<Long>();
        for (long id : userIds) {
            ids.add(id);
        }
        getMemberList().removeMembers(ids);
    }

    public void updateMembers(Set<Long> userIds) {
        getMemberList().removeMembers(userIds);
    }

    public int getUnreadCountFor(long logId) {
        return getMemberList().countOf(this, logId);
    }

    public void refresh() {
        getMemberList().refreshAsync(chatId);
    }

    /**
     * The room's direct member as its chat peer: the nickname is the member's display name.
     */
    public com.kakao.talk.chatlog.Friend getPeer() {
        com.kakao.talk.chatlog.Friend peer = new com.kakao.talk.chatlog.Friend();
        peer.setNickName(getDirectMember().getDisplayName());
        return peer;
    }

    /**
     * For a one-to-one room the negated id of its peer, the key that ChatRoomManager keeps the
     * room under until it has a chat id; 0 for other rooms.
     */
    public long getAccountId() {
        if (isMultiChat()) {
            return 0;
        }
        List<Long> ids = getMemberList().getMemberIds();
        return ids.isEmpty() ? 0 : -1 * ids.get(0);
    }

    /**
     * A room with no member besides the current user.
     */
    public boolean isStandalone() {
        return getMemberList().getMemberIds().isEmpty();
    }

    public int getPeerState() {
        return properties.getInt("peer_state");
    }

    public void setPeerState(int peerState) {
        properties.putInt("peer_state", peerState);
    }

    public boolean canInvite() {
        return !isDeactivated();
    }

    /**
     * The notice of a multi or direct room, or the home of the plus friend of a plus chat; null
     * when there is none.
     */
    public ChatProfile getProfile(boolean isPlusChat) {
        if (isPlusChat) {
            List<Long> ids = getMemberList().getMemberIds();
            if (ids.isEmpty()) {
                return null;
            }
            com.kakao.talk.db.model.Friend friend = FriendManager.getInstance().getFriend(ids.get(0));
            PlusFriendHome home = PlusFriendCache.getInstance().getHome(ids.get(0));
            return friend == null || home == null ? null : new FriendProfile(friend, home);
        }
        Notice notice = (Notice) getPushSettings().get(MetaType.Notice);
        return notice == null ? null : new ChatMemberProfile(this, notice);
    }

    /**
     * Meta types whose revision in the given map is newer than the one the room holds.
     */
    public List<Long> getUpdatedMemberIds(RevisionMap revisions) {
        List<Long> result = new ArrayList<Long>();
        if (revisions == null) {
            return result;
        }
        for (MetaType metaType : revisions.getMetaTypes()) {
            ChatMeta meta = getPushSettings().get(metaType);
            if (meta == null || meta.getRevision() < revisions.getRevision(metaType)) {
                result.add((long) metaType.getCode());
            }
        }
        return result;
    }

    public String getDisplayName() {
        return getDefaultName();
    }

    public String getDisplayTitle(android.app.Activity activity) {
        return getDisplayTitle((Context) activity);
    }

    public void updateLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Sets the last message; without force a blank message keeps the one before.
     */
    public void setLastMessage(String lastMessage, boolean force) {
        if (force) {
            this.lastMessage = lastMessage;
        } else {
            setLastMessage(lastMessage);
        }
    }

    public int getTimestamp() {
        return lastUpdatedAt;
    }

    /**
     * Moves the last update time; without force only forward.
     */
    public void updateLastUpdatedAt(int lastUpdatedAt, boolean force) {
        if (force || lastUpdatedAt > this.lastUpdatedAt) {
            this.lastUpdatedAt = lastUpdatedAt;
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastSeenLogId() {
        return lastUpdateSeenId;
    }

    public void setLastSeenLogId(long lastSeenLogId) {
        setLastUpdateSeenId(lastSeenLogId);
    }

    public MessageType getLastChatLogType() {
        return lastChatLogType;
    }

    public void setLastChatLogType(MessageType type) {
        this.lastChatLogType = type;
    }

    /**
     * The room image a set or delete stores in the private meta, else the one loaded with the room;
     * a one-to-one room without one shows its direct member's picture.
     */
    public String getImageUrl() {
        String imageUrl = getProperties().getValue(ProfileField.IMAGE_URL);
        imageUrl = imageUrl != null ? imageUrl : temporaryMessage;
        if (imageUrl == null && !isMultiChat()) {
            com.kakao.talk.db.model.cache.ChatMember member = getDirectMember();
            if (member != null) {
                return member.getProfileImageUrl();
            }
        }
        return imageUrl;
    }

    public String getFullImageUrl() {
        String fullImageUrl = getProperties().getValue(ProfileField.FULL_IMAGE_URL);
        return fullImageUrl != null ? fullImageUrl : getImageUrl();
    }

    public void setImageUrl(String imageUrl) {
        this.temporaryMessage = imageUrl;
    }

    public MetaDataCollection getPushSettings() {
        if (pushSettings == null) {
            pushSettings = new MetaDataCollection();
        }
        return pushSettings;
    }

    public void setPushSettings(MetaDataCollection pushSettings) {
        this.pushSettings = pushSettings;
    }

    public ProfileData getProperties() {
        if (privateMeta == null) {
            privateMeta = new ProfileData();
        }
        return privateMeta;
    }

    public void setProperties(ProfileData profileData) {
        this.privateMeta = profileData;
    }

    public String getSettingsJson() {
        return getJson();
    }

    public void setSettingsJson(String json) {
        loadFromJson(json);
    }

    /**
     * Copies each setting of the given JSON over this room's settings; others stay.
     */
    public void mergeSettings(String json) {
        properties.mergeFromJson(json);
    }

    public String getCustomData() {
        return extras.toJsonString();
    }

    public void setCustomData(String json) {
        extras.loadFromJson(json);
    }

    public void setHidden(boolean hidden) {
        extras.putInt(com.kakao.talk.config.PrefKeys.HIDDEN, hidden ? 1 : 0);
    }

    public boolean isPushEnabled() {
        return properties.getBoolean("push", true);
    }

    public void setPushEnabled(boolean enabled) {
        properties.putBoolean("push", enabled);
    }

    public void pin() {
        properties.putBoolean("pinned", true);
    }

    public boolean isPinned() {
        return properties.getBoolean("pinned", false);
    }

    public long getMarkedLogId() {
        return properties.getLong("marked_log_id");
    }

    public void setMarkedLogId(long logId) {
        properties.putLong("marked_log_id", logId);
    }

    /**
     * A room that is stored on the server and not deleted here.
     */
    public boolean isChecked() {
        return !isNewRoom() && !destroyed;
    }

    public boolean isSyncable() {
        return isChecked();
    }

    public boolean isLocal() {
        return isNewRoom();
    }

    public void markDestroyed() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * A room whose peer has left the service takes no new messages.
     */
    public boolean isReadOnly() {
        return isDeactivated();
    }

    public boolean isNotificationOn() {
        return isNotifyEnabled();
    }

    public void setNotificationOn(boolean notificationOn) {
        setNotifyEnabled(notificationOn);
    }
}
