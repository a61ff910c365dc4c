/*
 * Fills a PacketBody map key by key and turns it into a Packet. Each setter stores one or a few
 * values under a Constants key or a literal key and returns the same builder for chaining; build
 * then encodes the body and writes the encoded length into the header, so every setter must run
 * before build. Several methods are aliases: the set-prefixed session methods forward to the short
 * ones, and setBody(JSONObject) forwards to setJsonBody.
 */
package com.kakao.talk.loco;

import com.kakao.talk.activity.chat.ChatLogEntry;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.cache.MetaType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class PacketBuilder {
    private PacketBody body;
    private final PacketHeader header;

    /**
     * Takes the id and status from the caller, so the shared id counter is left untouched.
     */
    public PacketBuilder(int packetId, ResultCode status, PacketType type) {
        this.header = new PacketHeader(packetId, status, type.toBytes());
        this.body = new BsonPacketBody();
    }

    /**
     * Draws the next id from Packet's counter and sets the status to SUCCESS; each call uses up an
     * id even if build is never called.
     */
    public PacketBuilder(PacketType type) {
        this.header = new PacketHeader(Packet.nextPacketId(), ResultCode.SUCCESS, type.toBytes());
        this.body = new BsonPacketBody();
    }

    /**
     * Wraps received data: the header comes from the wire and the body is built from bodyData, as
     * LocoPacketCodec.decode does.
     */
    public PacketBuilder(PacketHeader header, byte[] bodyData) {
        this.header = header;
        this.body = new BsonPacketBody(bodyData);
    }

    public final Packet build() {
        // encode runs before getBytes is read, so the length put on the header is the encoded
        // size; the returned Packet holds this builder's header and body objects themselves, not
        // copies.
        this.body.encode();
        this.header.setBodyLength(this.body.getBytes().length);
        return new Packet(this.header, this.body);
    }

    public final PacketBuilder setPriority(int priority) {
        // Priority here is a body field, separate from Packet.getPriority, which uses the packet
        // id.
        this.body.put(Constants.PRIORITY, Integer.valueOf(priority));
        return this;
    }

    public final PacketBuilder setChatId(long chatId) {
        this.body.put(Constants.CHAT_ID, Long.valueOf(chatId));
        return this;
    }

    /**
     * endId goes under WATERMARK_ID and limit under COUNT; for example setRange(100, 200, 50)
     * stores START_ID 100, WATERMARK_ID 200 and COUNT 50.
     */
    public final PacketBuilder setRange(long startId, long endId, int limit) {
        this.body.put(Constants.START_ID, Long.valueOf(startId));
        this.body.put(Constants.WATERMARK_ID, Long.valueOf(endId));
        this.body.put(Constants.COUNT, Integer.valueOf(limit));
        return this;
    }

    public final PacketBuilder setLogEntry(ChatLogEntry logEntry) {
        // LOG_TYPE and LOG_CHAT_ID are always written; only type 1 adds CHAT_ID, filled from the
        // log id, plus ROOM_ID, CHAT_TYPE and TEXT.
        this.body.put(Constants.LOG_TYPE, Integer.valueOf(logEntry.getType()));
        this.body.put(Constants.LOG_CHAT_ID, Long.valueOf(logEntry.getChatId()));
        if (logEntry.getType() == 1) {
            // setChatId returns this builder, so builder.body is the same body as this.body.
            PacketBuilder builder = setChatId(logEntry.getLogId());
            long roomId = logEntry.getRoomId();
            builder.body.put(Constants.ROOM_ID, Long.valueOf(roomId));
            this.body.put(Constants.CHAT_TYPE, Integer.valueOf(logEntry.getChatType().getCode()));
            this.body.put(Constants.TEXT, logEntry.getText());
        }
        return this;
    }

    public final PacketBuilder setMessageType(MessageType type) {
        // setMessageType, setMetaType and setTypeName all write under Constants.TYPE, the first
        // two as an integer code and the last as a string.
        this.body.put(Constants.TYPE, Integer.valueOf(type.getCode()));
        return this;
    }

    public final PacketBuilder setMetaType(MetaType type) {
        this.body.put(Constants.TYPE, Integer.valueOf(type.getCode()));
        return this;
    }

    public final PacketBuilder setResultCode(com.kakao.talk.net.ResultCode resultCode) {
        this.body.put(Constants.RESULT_CODE, Integer.valueOf(resultCode.getCode()));
        if (resultCode == com.kakao.talk.net.ResultCode.Success) {
            return this;
        }
        return this;
    }

    public final PacketBuilder setTitle(String title) {
        this.body.put(Constants.TITLE, title);
        return this;
    }

    /**
     * Generic entry for keys that have no typed setter; the value goes to the body as given.
     */
    public final PacketBuilder put(String key, Object value) {
        this.body.put(key, value);
        return this;
    }

    public final PacketBuilder setMemberIds(List<Long> memberIds) {
        this.body.put(Constants.MEMBER_IDS, memberIds);
        return this;
    }

    public final PacketBuilder setPrevNextMemberIds(List<Long> prevIds, List<Long> nextIds) {
        this.body.put(Constants.PREV_MEMBER_IDS, prevIds);
        this.body.put(Constants.NEXT_MEMBER_IDS, nextIds);
        return this;
    }

    public final PacketBuilder setJsonBody(JSONObject body) {
        // JSONObject.toString can escape slashes as \/; the replace turns them back so URLs and
        // paths are stored as plain text.
        this.body.put(Constants.JSON_BODY, body.toString().replace("\\/", "/"));
        return this;
    }

    public final PacketBuilder setEnabled(boolean enabled) {
        this.body.put(Constants.ENABLED, Boolean.valueOf(enabled));
        return this;
    }

    public final PacketBuilder setMemberIds(long[] memberIds) {
        // Boxes each id in array order; an empty array yields an empty list, which is still
        // stored.
        List<Long> list = new ArrayList();
        for (long l : memberIds) {
            list.add(Long.valueOf(l));
        }
        return setMemberIds(list);
    }

    public final PacketBuilder setUnread(int unread) {
        // setUnread and setUnreadCount write two different keys, UNREAD and UNREAD_COUNT.
        this.body.put(Constants.UNREAD, Integer.valueOf(unread));
        return this;
    }

    public final PacketBuilder setMinLogId(long minLogId) {
        this.body.put(Constants.MIN_LOG_ID, Long.valueOf(minLogId));
        return this;
    }

    public final PacketBuilder setNickname(String nickname) {
        this.body.put(Constants.NICKNAME, nickname);
        return this;
    }

    public final PacketBuilder setUserIds(List<Long> userIds) {
        this.body.put(Constants.USER_IDS, userIds);
        return this;
    }

    public final PacketBuilder setNotifySetting(boolean enabled) {
        // enabled true stores 0 and false stores 3, the same mapping secured uses for ntype.
        int notifySetting = enabled ? 0 : 3;
        this.body.put(Constants.NOTIFY_SETTING, Integer.valueOf(notifySetting));
        return this;
    }

    public final PacketBuilder setPinned(int pinned) {
        this.body.put(Constants.PINNED, Integer.valueOf(pinned));
        return this;
    }

    public final PacketBuilder setDeleteLogId(long logId) {
        this.body.put(Constants.DELETE_LOG_ID, Long.valueOf(logId));
        return this;
    }

    public final PacketBuilder setCustomData(String customData) {
        this.body.put(Constants.CUSTOM_DATA, customData);
        return this;
    }

    public final PacketBuilder setTypes(List<Integer> types) {
        this.body.put(Constants.TYPES, types);
        return this;
    }

    public final PacketBuilder setPushEnabled(boolean enabled) {
        this.body.put(Constants.PUSH_ENABLED, Boolean.valueOf(enabled));
        return this;
    }

    public final PacketBuilder setUnreadCount(int unreadCount) {
        this.body.put(Constants.UNREAD_COUNT, Integer.valueOf(unreadCount));
        return this;
    }

    public final PacketBuilder setMaxLogId(long maxLogId) {
        this.body.put(Constants.MAX_LOG_ID, Long.valueOf(maxLogId));
        return this;
    }

    public final PacketBuilder setKeyword(String keyword) {
        this.body.put(Constants.KEYWORD, keyword);
        return this;
    }

    public final PacketBuilder setHidden(boolean hidden) {
        this.body.put(Constants.HIDDEN, Boolean.valueOf(hidden));
        return this;
    }

    public final PacketBuilder setMemberCount(int memberCount) {
        this.body.put(Constants.MEMBER_COUNT, Integer.valueOf(memberCount));
        return this;
    }

    public final PacketBuilder setAccountId(long accountId) {
        this.body.put(Constants.ACCOUNT_ID, Long.valueOf(accountId));
        return this;
    }

    public final PacketBuilder setImageUrl(String imageUrl) {
        this.body.put(Constants.IMAGE_URL, imageUrl);
        return this;
    }

    public final PacketBuilder setLastLogId(long lastLogId) {
        this.body.put(Constants.LAST_LOG_ID, Long.valueOf(lastLogId));
        return this;
    }

    public final PacketBuilder setSettingsJson(String settingsJson) {
        this.body.put(Constants.SETTINGS_JSON, settingsJson);
        return this;
    }

    public final PacketBuilder setLastReadLogId(long lastReadLogId) {
        this.body.put(Constants.LAST_READ_LOG_ID, Long.valueOf(lastReadLogId));
        return this;
    }

    public final PacketBuilder setRoomName(String roomName) {
        this.body.put(Constants.ROOM_NAME, roomName);
        return this;
    }

    public final PacketBuilder setTypeName(String typeName) {
        this.body.put(Constants.TYPE, typeName);
        return this;
    }

    public final PacketBuilder setSubText(String subText) {
        this.body.put(Constants.SUB_TEXT, subText);
        return this;
    }

    public final PacketBuilder setPushTitle(String pushTitle) {
        this.body.put(Constants.PUSH_TITLE, pushTitle);
        return this;
    }

    public final PacketBuilder setDraft(String draft) {
        this.body.put(Constants.DRAFT, draft);
        return this;
    }

    public final PacketBuilder setDisplayName(String displayName) {
        this.body.put(Constants.DISPLAY_NAME, displayName);
        return this;
    }

    /** Same as setJsonBody: the message data built by FileUploader. */
    public final PacketBuilder setBody(JSONObject body) {
        // Forwards to setJsonBody, so the same slash unescaping applies.
        return setJsonBody(body);
    }

    /** Message data that is already JSON text. */
    public final PacketBuilder setBody(String jsonBody) {
        // Stored exactly as given, without the slash unescaping that setJsonBody applies.
        this.body.put(Constants.JSON_BODY, jsonBody);
        return this;
    }

    // Session fields of CHECKIN, LOGIN, BUYCS, GETCONF and NETTEST. The keys are the ones the
    // part-two request builder uses for the same fields (userId, os, appVer, prtVer, lang, duuid,
    // sKey, ntype); the rest follow their style.

    public final PacketBuilder userId(long userId) {
        this.body.put("userId", Long.valueOf(userId));
        return this;
    }

    /**
     * Alias of userId; setOs, setSecured, setAppVersion and setMccmnc forward to their short forms
     * the same way.
     */
    public final PacketBuilder setUserId(long userId) {
        return userId(userId);
    }

    public final PacketBuilder osType(String os) {
        this.body.put("os", os);
        return this;
    }

    public final PacketBuilder setOs(String os) {
        return osType(os);
    }

    /** ntype: 0 on a secured network (anything but mobile data), 3 otherwise. */
    public final PacketBuilder secured(boolean secured) {
        this.body.put("ntype", Integer.valueOf(secured ? 0 : 3));
        return this;
    }

    public final PacketBuilder setSecured(boolean secured) {
        return secured(secured);
    }

    public final PacketBuilder appVersion(String appVersion) {
        this.body.put("appVer", appVersion);
        return this;
    }

    public final PacketBuilder setAppVersion(String appVersion) {
        return appVersion(appVersion);
    }

    public final PacketBuilder protocolVersion(String protocolVersion) {
        this.body.put("prtVer", protocolVersion);
        return this;
    }

    public final PacketBuilder language(String language) {
        this.body.put("lang", language);
        return this;
    }

    public final PacketBuilder deviceUuid(String deviceUuid) {
        this.body.put("duuid", deviceUuid);
        return this;
    }

    public final PacketBuilder loginToken(String loginToken) {
        // The login token is sent under the sKey key.
        this.body.put("sKey", loginToken);
        return this;
    }

    public final PacketBuilder networkOperator(String networkOperator) {
        this.body.put("mccmnc", networkOperator);
        return this;
    }

    public final PacketBuilder setMccmnc(String networkOperator) {
        return networkOperator(networkOperator);
    }

    public final PacketBuilder accountCode(String accountCode) {
        this.body.put("accountCode", accountCode);
        return this;
    }

    public final PacketBuilder autoLogin(boolean autoLogin) {
        this.body.put("autoLogin", Boolean.valueOf(autoLogin));
        return this;
    }

    public final PacketBuilder revision(int revision) {
        this.body.put("revision", Integer.valueOf(revision));
        return this;
    }

    public final PacketBuilder deviceInfo(String deviceInfo) {
        this.body.put("deviceInfo", deviceInfo);
        return this;
    }

    public final PacketBuilder setTestId(int testId) {
        this.body.put("testId", Integer.valueOf(testId));
        return this;
    }

    public final PacketBuilder setAttempt(int attempt) {
        this.body.put("attempt", Integer.valueOf(attempt));
        return this;
    }

    /** NETTEST: the round-trip time of the previous attempt, under the port key. */
    public final PacketBuilder setPort(int value) {
        this.body.put("port", Integer.valueOf(value));
        return this;
    }
}
