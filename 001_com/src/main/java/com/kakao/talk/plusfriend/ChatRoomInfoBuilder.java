/*
 * Turns one received chat room payload into edits on a ChatRoom, choosing how to read the payload
 * by ChatRoomType. loadChatRoom takes the room from ChatRoomManager or creates one from the chat
 * id, applies each field through a ChatRoomEditor held in the builder field, starts a background
 * member refresh and commits the edits. getConverter reuses that same editor, so it must be called
 * only after loadChatRoom.
 */
package com.kakao.talk.plusfriend;

import java.util.Iterator;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.json.SourceType;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.AttachmentFactory;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatMembers;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.ChatRoomEditor;
import com.kakao.talk.db.model.cache.ChatType;

/**
 * Builds a {@link ChatRoom} and its update from received chat room data.
 */
public final class ChatRoomInfoBuilder {
    /**
     * Set by whichever loadChatRoom branch runs; null until then, which getConverter would pass on
     * to the converter.
     */
    private ChatRoomEditor builder;

    /**
     * Used only by the CHATROOM and LEGACY_CHATROOM branches when looking up a room awaiting load;
     * the two-argument constructor leaves it 0.
     */
    private long chatRoomId = 0;

    private final ReadableObject params;
    private final ChatRoomType type;


    public ChatRoomInfoBuilder(long chatId, ReadableObject params, ChatRoomType type) {
        this.chatRoomId = chatId;
        this.params = params;
        this.type = type;
    }

    public ChatRoomInfoBuilder(ReadableObject params, ChatRoomType type) {
        this.params = params;
        this.type = type;
    }

    /**
     * Returns LAST_LOG_OPTION when present and positive, else 0; for example 7 gives 7 while 0 or
     * -3 give 0.
     */
    private static int readIntParam(final ReadableObject params) {
        if (params.has(Constants.LAST_LOG_OPTION) && params.getInt(Constants.LAST_LOG_OPTION) > 0) {
            return params.getInt(Constants.LAST_LOG_OPTION);
        }
        return 0;
    }


    public static ChatRoomConverter createConverter(final ChatRoomEditor chatRoomMapper) {
        return new ChatRoomConverterImpl(chatRoomMapper);
    }

    /**
     * Handles the CHATINFO payload, whose fields sit at the top level. A room not yet loaded is
     * created hidden, which also gives it the default member selection below. Edits are only
     * queued on builder here; loadChatRoom commits them.
     */
    private ChatRoom buildChatRoom() {
        final long chatId = params.getLong(Constants.CHAT_ID);

        ChatRoom chatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatId);
        if (chatRoom == null) {
            chatRoom = ChatRoom.create(chatId, null);
            chatRoom.setHidden(true);
        }

        builder = new ChatRoomEditor(chatRoom);
        builder.setChatId(chatId);
        final int count = params.getInt(Constants.MESSAGE_COUNT);
        // A non-positive count is only logged; it is still written as the unread count.
        if (count <= 0) {
            Logger.warn("cnt : %s", count);
        }
        builder.setUnreadCount(count);
        if (params.has(Constants.LAST_CHAT_LOG)) {
            ChatLog chatLog = AttachmentFactory.createByType(params.getObject(Constants.LAST_CHAT_LOG));
            // Last log fields are applied only when the payload's log is not older than the
            // room's; equal ids pass, so a repeated latest log still refreshes the message and
            // time.
            if (chatLog.getId() >= chatRoom.getLastLogId()) {
                builder.setLastLogIdIfNewer(chatLog.getId());
                builder.setLastLogCreatedAt(chatLog.getCreatedAt(), false);
                builder.setLastMessage(chatLog.getMessage(), false);
            }
        } else if (params.optLong(Constants.LAST_LOG_ID, 0) >= chatRoom.getLastLogId()) {
            builder.setLastLogIdIfNewer(params.optLong(Constants.LAST_LOG_ID, 0));
            builder.setLastMessage(params.optString(Constants.LAST_MESSAGE, ""), false);
            builder.updateLastUpdatedAt(readIntParam(params), false);
        }

        if (chatRoom.isHidden()) {
            final ChatMembers chatMembers = new ChatMembersBuilder(chatId, params).selectDefaults().build().getMembers();
            builder.setMemberList(chatMembers);
            builder.setHidden(true);
        }
        builder.setType(ChatType.fromName(params.getString(Constants.CHAT_TYPE)));
        builder.setActive(params.getBoolean(Constants.ACTIVE));
        if (params.has(Constants.CHAT_ROOM_EXTRA)) {
            builder.setCustomData(params.getString(Constants.CHAT_ROOM_EXTRA));
        }
        // Rooms other than multi-chats that are not standalone take the peer state of the room
        // found through their first member id; any failure here is logged and the room is returned
        // as is.
        if (chatRoom.getType() != ChatType.MultiChat && !chatRoom.isStandalone()) {
            try {
                long memberId = chatRoom.getMemberList().toJsonArray().getLong(0);
                ChatRoom memberChatRoom = ChatRoomManager.getInstance().getChatRoomByMemberId(memberId);
                if (memberChatRoom != null) {
                    chatRoom.setPeerState(memberChatRoom.getPeerState());
                }
            } catch (Exception e) {
                Logger.debug(chatRoom.toString());
                Logger.debug(e);
                return chatRoom;
            }
        }
        return chatRoom;
    }

    /**
     * Wraps the editor from the latest loadChatRoom call, so call loadChatRoom first.
     */
    public final ChatRoomConverter getConverter() {
        return createConverter(builder);
    }

    /**
     * Every branch sets both chatRoom and builder; the edits reach the room only at the commit
     * after the switch.
     */
    public final ChatRoom loadChatRoom() {
        ChatRoom chatRoom = null;
        switch (type) {
            case CHATROOM_V2: { // ChatRoom2
                final ReadableObject chatRoomData = params.getObject(Constants.CHAT_ROOM);

                final long chatId = chatRoomData.getLong(Constants.CHAT_ID);
                ChatRoom prefetchedChatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(chatId);

                // A room not yet loaded is created from the id in the nested CHAT_ROOM object;
                // unlike CHATINFO, this branch makes it visible and zeroes its unread count below.
                chatRoom = prefetchedChatRoom == null ? ChatRoom.create(chatId, null) : prefetchedChatRoom;

                builder = new ChatRoomEditor(chatRoom);

                final ChatType chatType = ChatType.fromName(chatRoomData.getString(Constants.CHAT_TYPE));
                builder.setType(chatType);
                builder.setLastLogIdIfNewer(chatRoomData.getLong(Constants.LAST_LOG_ID));

                final ChatMembers chatMembers = new ChatMembersBuilder(chatId, chatRoomData).selectRooms().selectMembers().selectLogs().build().getMembers();
                // keep existing members that are missing from the received members
                Iterator iterator = chatRoom.getMemberList().valuesIterator();
                while (iterator.hasNext()) {
                    final ChatMember member = (ChatMember) iterator.next();
                    if (!chatMembers.containsFriend(member.getId())) {
                        chatMembers.putMember(member);
                    }
                }
                // and their ids, which getFirstMember, getIds and the stored row read
                for (long id : chatRoom.getMemberList().getIds()) {
                    if (!chatMembers.isMemberId(id)) {
                        chatMembers.getMemberIds().add(id);
                        chatMembers.setMemberCount(chatMembers.getMemberCount() + 1);
                    }
                }

                builder.setHidden(false);
                builder.setMemberList(chatMembers);
                // Last updated time comes from the top-level params, while the other fields come
                // from the nested room object.
                builder.setLastUpdatedAt(params.getLong(Constants.LAST_UPDATED_AT));
                builder.setUnreadCount(0);
                break;
            }

            case CHATINFO: { // ChatInfo
                chatRoom = buildChatRoom();
                break;
            }

            case CHATROOM: { // ChatRoom
                final ReadableObject chatRoomData = params;
                final long chatId = chatRoomData.getLong(Constants.CHAT_ID);
                // A miss creates a new room from the payload's chat id; with the two-argument
                // constructor chatRoomId is 0 here.
                chatRoom = ChatRoomManager.getInstance().getChatRoomAwaitingLoad(chatId, chatRoomId);
                if (chatRoom == null) {
                    chatRoom = ChatRoom.create(chatId, null);
                }

                builder = new ChatRoomEditor(chatRoom);
                builder.setChatId(chatId);

                final ChatMembersHolder membersHolder = new ChatMembersBuilder(chatId, chatRoomData).selectRooms().selectMembers().selectLogs().build();
                builder.setMemberList(membersHolder.getMembers());

                final ChatType chatType = ChatType.fromName(chatRoomData.getString(Constants.CHAT_TYPE));
                builder.setType(chatType);
                builder.setLastLogIdIfNewer(chatRoomData.getLong(Constants.LAST_LOG_ID));
                builder.updateLastUpdatedAt(readIntParam(chatRoomData), false);
                // Only JSON-based payloads set the last message; other source types leave the
                // room's current message untouched.
                if (chatRoomData.getSourceType() == SourceType.JsonBased && chatRoomData.has(Constants.LAST_MESSAGE)) {
                    builder.setLastMessage(chatRoomData.getString(Constants.LAST_MESSAGE), false);
                }
                break;
            }

            case LEGACY_CHATROOM: {
                final ReadableObject chatRoomData = params;
                final long chatId = chatRoomData.getLong(Constants.CHAT_ID);
                chatRoom = ChatRoomManager.getInstance().getChatRoomAwaitingLoad(chatId, chatRoomId);
                if (chatRoom == null) {
                    chatRoom = ChatRoom.create(chatId, null);
                }

                builder = new ChatRoomEditor(chatRoom);
                builder.setChatId(chatId);

                // Only this branch reads ROOM_MESSAGE, storing it as the room's custom data.
                if (chatRoomData.has(Constants.ROOM_MESSAGE)) {
                    builder.setCustomData(chatRoomData.getString(Constants.ROOM_MESSAGE));
                }
                final ChatMembersHolder membersHolder = new ChatMembersBuilder(chatId, chatRoomData).selectRooms().selectMembers().selectLogs().build();
                builder.setMemberList(membersHolder.getMembers());
                // Unlike CHATROOM, this branch takes the unread count straight from MESSAGE_COUNT.
                builder.setUnreadCount(chatRoomData.getInt(Constants.MESSAGE_COUNT));

                final ChatType chatType = ChatType.fromName(chatRoomData.getString(Constants.CHAT_TYPE));
                builder.setType(chatType);
                // active
                boolean isActiveParam = true;
                // Direct chats are always marked active; other rooms use ACTIVE when present and
                // default to active.
                if (chatRoom.getType() != ChatType.DirectChat && chatRoomData.has(Constants.ACTIVE)) {
                    isActiveParam = chatRoomData.getBoolean(Constants.ACTIVE);
                }
                builder.setActive(isActiveParam);

                builder.setLastLogIdIfNewer(chatRoomData.getLong(Constants.LAST_LOG_ID));
                builder.updateLastUpdatedAt(readIntParam(chatRoomData), false);

                // A received last message is always recorded as text type, whatever kind of log it
                // came from.
                if (chatRoomData.has(Constants.LAST_MESSAGE)) {
                    builder.setLastChatLogType(MessageType.Text);
                    builder.setLastMessage(chatRoomData.getString(Constants.LAST_MESSAGE), false);
                }
                break;
            }
        }
        // Runs for every branch, before the queued edits are committed.
        chatRoom.getMemberList().refreshAsync(chatRoom.getChatId());
        builder.commit();
        return chatRoom;
    }

}
