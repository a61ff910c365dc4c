/*
 * Holds one chat message row in memory: its ids, type code, text, raw attachment JSON and a JSON
 * "v" record of extras, with getters that derive values from them. setType fills chatLogType from
 * the code, and setAttachment parses the attachment text. Both must run before hasText,
 * getMessage, getAttachmentUrl or getInlineMessageType give meaningful answers. The attachment URL
 * goes to FileCache, which maps it together with the room id to a local file; getAttachmentFile,
 * getCachedFile and readCachedText read that file. Flags such as downloaded, hidden, notified and
 * the read data live in extras and serialize through getExtrasValue. Ordering, equality and
 * hashing rest on the log id.
 */
package com.kakao.talk.db.model;

import android.net.Uri;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.JsonColumnRecord;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.util.EmoticonText;
import com.kakao.talk.util.FileCache;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class ChatLog implements Comparable {
    private long chatRoomId;
    protected String message;
    private int type;
    private long id;
    private long userId;
    private String attachment;
    /**
     * Parsed form of attachment; setAttachment sets it to null when the text is blank or the
     * literal "null".
     */
    private JSONObject attachmentJson;
    private int createdAt;
    private ChatLogExtraInfo chatLogMeta;
    private int status;
    /**
     * Per-log key/value record under the name "v"; every flag getter and setter below reads or
     * writes it.
     */
    private JsonColumnRecord extras;
    /**
     * False until markSynced; nothing in this class sets it back.
     */
    private boolean synced;
    /**
     * Derived from type in setType and null until then, so hasText returns false for a log whose
     * type was never set.
     */
    private MessageType chatLogType;
    /**
     * Cache for getInlineMessageType; UNDEFINED means not resolved yet.
     */
    private MessageType inlineMessageType;
    private int clientMessageId;

    public ChatLog() {
        this.synced = false;
        this.inlineMessageType = MessageType.UNDEFINED;
        this.extras = new JsonColumnRecord("v");
    }

    /**
     * Joins the user and room ids with an underscore; for example, 12 and 34 give "12_34".
     */
    public static String createKey(long userId, long roomId) {
        StringBuilder sb = new StringBuilder();
        sb.append(userId);
        sb.append("_");
        sb.append(roomId);
        return sb.toString();
    }

    public final File getAttachmentFile() {
        String attachmentUrl = getAttachmentUrl();
        // A blank or missing URL means there is no attachment, so no file is looked up.
        if (StringUtils.isBlank(attachmentUrl)) {
            return null;
        }
        // FileCache maps the URL and the room id, as decimal text, to a File; unlike
        // getCachedFile, this does not check whether the file exists.
        return FileCache.getCacheFile(attachmentUrl, String.valueOf(this.chatRoomId));
    }

    public final Uri getAttachmentUri() {
        File file = getAttachmentFile();
        if (file == null) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * True only for Text and Link logs whose attachment has a non-blank path entry; any other
     * type, a null attachment or a read error gives false.
     */
    public boolean hasText() {
        boolean hasAttachmentPath = false;
        if (this.chatLogType != MessageType.Text && this.chatLogType != MessageType.Link) {
            return false;
        }
        if (this.attachmentJson != null) {
            try {
                if (this.attachmentJson.has(Constants.KEY_ATTACHMENT_PATH)) {
                    hasAttachmentPath = !StringUtils.isBlank(this.attachmentJson.getString(Constants.KEY_ATTACHMENT_PATH));
                }
            } catch (Exception e) {
                Logger.d(e);
                return false;
            }
        }
        return hasAttachmentPath;
    }

    public final File getCachedFile() {
        if (this.attachmentJson != null) {
            File cacheFile = FileCache.getCacheFile(getAttachmentUrl(), String.valueOf(this.chatRoomId));
            // A missing or zero-length file counts as not cached, so readCachedText then returns
            // null.
            if (cacheFile.exists() && cacheFile.length() > 0) {
                return cacheFile;
            }
        }
        return null;
    }

    public final String readCachedText() {
        File cachedFile = getCachedFile();
        if (cachedFile == null) {
            return null;
        }
        try {
            // This FileUtils overload decodes with the platform default charset; a read error is
            // logged and gives null.
            return FileUtils.readFileToString(cachedFile);
        } catch (IOException e) {
            Logger.d(e);
            return null;
        }
    }

    /**
     * Serializes the extras record; setExtrasJson is the matching loader.
     */
    public final String getExtrasValue() {
        return this.extras.toJsonString();
    }

    public CharSequence getFormattedMessage() {
        // Formatting with %s turns a null message into the text "null" before emoticon handling.
        return EmoticonManager.getInstance().getTextDefault(String.format("%s", new Object[]{getMessage()}));
    }

    public String getMessage() {
        // The message is cut only when hasText holds; other types return the stored message
        // unchanged, null included.
        if (hasText()) {
            // Keep only the part before the first blank-line separator
            String text = this.message;
            // Null becomes empty so the search below cannot fail, and the caller gets "" rather
            // than null.
            if (this.message == null) {
                text = "";
            }
            // lastIndexOf finds the last "\n\n", so "a\n\nb\n\nc" yields "a\n\nb"; a match at
            // index 0 is left uncut, as is text with no match.
            int lastIndexOf = text.lastIndexOf("\n\n");
            if (lastIndexOf > 0) {
                return text.substring(0, lastIndexOf);
            }
            return text;
        }
        return this.message;
    }

    /**
     * The message as stored, without the cut that getMessage makes.
     */
    public String getRawMessage() {
        return this.message;
    }

    public final long getLogId() {
        return this.id;
    }

    public final long getRoomId() {
        return this.chatRoomId;
    }

    public final int getClientMessageId() {
        return this.clientMessageId;
    }

    public final void setClientMessageId(int clientMessageId) {
        this.clientMessageId = clientMessageId;
    }

    public final void setType(int type) {
        this.type = type;
        // Keeps chatLogType in step with the raw code; every type check in this class reads
        // chatLogType, not type.
        this.chatLogType = MessageType.fromCode(this.type);
    }

    public final void setId(long id) {
        this.id = id;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
        try {
            // Blank text and the literal "null" both clear the parsed form.
            if (StringUtils.isBlank(this.attachment) || "null".equals(this.attachment)) {
                this.attachmentJson = null;
            } else {
                this.attachmentJson = new JSONObject(this.attachment);
            }
        } catch (JSONException e) {
            // On a parse error, attachment holds the new text but attachmentJson keeps whatever it
            // held before.
            Logger.d(e);
        }
        // Runs the onParsed hook after every call, parse errors included; it is empty here, so
        // subclasses supply any work.
        onParsed();
    }

    public void onParsed() {
    }

    /** The image a notification shows for the log: its attachment URL (stickers resolve theirs). */
    public String getImageUrl() {
        return getAttachmentUrl();
    }

    /**
     * Byte size of the attached file: the size recorded on this device, else the attachment's
     * "size", else 0.
     */
    public final long getFileSize() {
        if (this.extras.hasKey(Constants.KEY_SIZE)) {
            return this.extras.getLong(Constants.KEY_SIZE);
        }
        // With no size in extras, an attachment of {"size": 2048} gives 2048, and one lacking the
        // key gives 0.
        return this.attachmentJson != null ? this.attachmentJson.optLong(Constants.KEY_SIZE, 0) : 0;
    }

    public final void setFileSize(long fileSize) {
        // Stored in extras, so it takes precedence over the attachment size in getFileSize.
        this.extras.putLong(Constants.KEY_SIZE, fileSize);
    }

    /** Whether the attached file was fully downloaded to the cache. */
    public final boolean isDownloaded() {
        // Defaults to false when extras has no downloaded entry.
        return this.extras.getBoolean("downloaded", false);
    }

    public final void setDownloaded(boolean downloaded) {
        this.extras.putBoolean("downloaded", downloaded);
    }

    public final void setNotified(boolean notified) {
        this.extras.putBoolean(Constants.KEY_NOTIFIED, notified);
    }

    /**
     * Prefers the URL entry, then the path entry; returns null when neither exists, when there is
     * no parsed attachment, or when reading throws.
     */
    public String getAttachmentUrl() {
        try {
            if (this.attachmentJson == null) {
                return null;
            }
            if (this.attachmentJson.has(Constants.KEY_ATTACHMENT_URL)) {
                return this.attachmentJson.getString(Constants.KEY_ATTACHMENT_URL);
            }
            return this.attachmentJson.has(Constants.KEY_ATTACHMENT_PATH) ? this.attachmentJson.getString(Constants.KEY_ATTACHMENT_PATH) : null;
        } catch (Exception e) {
            Logger.d(e);
            return null;
        }
    }

    public final void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public final void setChatRoomId(long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setHidden(boolean hidden) {
        this.extras.putBoolean(Constants.KEY_HIDDEN, hidden);
    }

    public final long getId() {
        return this.id;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setUserId(long userId) {
        this.userId = userId;
    }

    public final void setExtrasJson(String extrasJson) {
        // Loads the JSON text into the existing record rather than replacing it.
        if (this.extras != null) {
            this.extras.loadJson(extrasJson);
        }
    }

    @Override
    public int compareTo(Object obj) {
        // The cast throws ClassCastException for a non-ChatLog argument; the order is ascending by
        // log id alone, and the room id plays no part.
        ChatLog chatLog = (ChatLog) obj;
        if (this.id < chatLog.id) {
            return -1;
        }
        return this.id > chatLog.id ? 1 : 0;
    }

    public final int getType() {
        return this.type;
    }

    public final void setReadAt(long readAt) {
        this.extras.putLong(Constants.KEY_READ_AT, readAt);
    }

    public final MessageType getChatLogType() {
        return this.chatLogType;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatLog)) {
            return false;
        }
        ChatLog chatLog = (ChatLog) obj;
        // Two logs are equal when both the log id and the room id match.
        return this.id == chatLog.id && this.chatRoomId == chatLog.chatRoomId;
    }

    public void onDestroy() {
    }

    public final MessageType getInlineMessageType() {
        // Non-Plus logs get the stored value, which is UNDEFINED unless it was resolved while the
        // log was Plus.
        if (this.chatLogType == MessageType.Plus) {
            if (this.inlineMessageType != MessageType.UNDEFINED) {
                return this.inlineMessageType;
            }
            try {
                // Parses the raw attachment text again and reads its inlineMessageType code,
                // caching the result for later calls.
                this.inlineMessageType = MessageType.fromCode(new JSONObject(this.attachment).getInt("inlineMessageType"));
                return this.inlineMessageType;
            } catch (JSONException e) {
                Logger.d(e);
                // A parse failure or a missing key leaves UNDEFINED, so the next call tries again.
                this.inlineMessageType = MessageType.UNDEFINED;
            }
        }
        return this.inlineMessageType;
    }

    public final long getChatRoomId() {
        return this.chatRoomId;
    }

    @Override
    public int hashCode() {
        // Uses only the low 32 bits of the log id; logs that are equal share an id, so they share
        // this hash.
        return (int) this.id;
    }

    public final long getUserId() {
        return this.userId;
    }

    public String getAttachmentValue() {
        return this.message;
    }

    public final String getAttachment() {
        return this.attachment;
    }

    public final int getCreatedAt() {
        return this.createdAt;
    }

    public final int getStatus() {
        return this.status;
    }

    public final boolean isSynced() {
        return this.synced;
    }

    /**
     * Sets synced once; the class offers no way to clear it.
     */
    public final void markSynced() {
        this.synced = true;
    }

    public final JSONObject toJson() throws JSONException {
        // Holds only type, room id, log id, user id, message and attachment; createdAt, status and
        // extras are left out, and a null message or attachment leaves its key absent, since put
        // with null removes the key.
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(Constants.KEY_TYPE, this.type);
        jSONObject.put(Constants.KEY_CHAT_ROOM_ID, this.chatRoomId);
        jSONObject.put(Constants.KEY_LOG_ID, this.id);
        jSONObject.put(Constants.KEY_USER_ID, this.userId);
        jSONObject.put(Constants.KEY_MESSAGE, this.message);
        jSONObject.put(Constants.KEY_ATTACHMENT, this.attachment);
        return jSONObject;
    }

    public final ChatMember getStickerInfo() {
        // Null when ChatRoomManager has not loaded the room; otherwise the room's member entry for
        // this log's user id.
        ChatRoom loadedChatRoom = ChatRoomManager.getInstance().getLoadedChatRoom(this.chatRoomId);
        if (loadedChatRoom == null) {
            return null;
        }
        return loadedChatRoom.getMemberList().getMember(this.userId);
    }

    final void updateTextInfo() {
        String message = getMessage();
        // A blank message has nothing to parse.
        if (StringUtils.isBlank(message)) {
            return;
        }
        // Both entries present means the text was analysed before, so parsing is skipped; if only
        // one exists, both are recomputed.
        if (this.extras.hasKey(Constants.KEY_READ) && this.extras.hasKey(Constants.KEY_UNREAD_COUNT)) {
            return;
        }
        EmoticonText parseText = EmoticonManager.getInstance().parseText(message);
        boolean buildChunks = parseText.buildChunks();
        // Stores the buildChunks result and the match count in extras, where isRead and
        // getUnreadCount read them back.
        this.extras.putBoolean(Constants.KEY_READ, buildChunks);
        int count = parseText.getMatchCount();
        this.extras.putInt(Constants.KEY_UNREAD_COUNT, count);
    }

    public final boolean isRead() {
        return this.extras.getBoolean(Constants.KEY_READ, false);
    }

    public final int getUnreadCount() {
        return this.extras.getInt(Constants.KEY_UNREAD_COUNT);
    }

    public final long getReadAt() {
        return this.extras.getLong(Constants.KEY_READ_AT);
    }

    public final boolean isNotified() {
        // Defaults to true, so a log with no notified entry counts as already notified.
        return this.extras.getBoolean(Constants.KEY_NOTIFIED, true);
    }

    public final boolean isPinned() {
        // True only when the pinned entry exists and holds true.
        return this.extras.hasKey(Constants.KEY_PINNED) && this.extras.getBoolean(Constants.KEY_PINNED, false);
    }

    public final boolean isHidden() {
        return this.extras.getBoolean(Constants.KEY_HIDDEN, false);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[class:");
        stringBuilder.append(getClass());
        String str = "] ";
        stringBuilder.append(str);
        stringBuilder.append("ChatLog [id=");
        stringBuilder.append(this.id);
        String str2 = ", type=";
        stringBuilder.append(str2);
        stringBuilder.append(this.type);
        str2 = ", chatRoomId=";
        stringBuilder.append(str2);
        stringBuilder.append(this.chatRoomId);
        str2 = ", userId=";
        stringBuilder.append(str2);
        stringBuilder.append(this.userId);
        str2 = ", message=";
        stringBuilder.append(str2);
        stringBuilder.append(this.message);
        str2 = ", attachment=";
        stringBuilder.append(str2);
        stringBuilder.append(this.attachment);
        str2 = ", createdAt=";
        stringBuilder.append(str2);
        stringBuilder.append(this.createdAt);
        // Extras appear as "v=" followed by their JSON; the meta part is added only when it is
        // set.
        if (this.extras != null) {
            stringBuilder.append(", v=");
            stringBuilder.append(this.extras.toJsonString());
        }
        if (this.chatLogMeta != null) {
            stringBuilder.append(", chatLogMeta=");
            stringBuilder.append(this.chatLogMeta.toString());
        }
        return stringBuilder.toString();
    }
}
