/*
 * Keeps a message the user is sending in the chat_sending_logs table until it is confirmed.
 * findAll loads every row into objects, setters and mergeAttachment change them, and
 * toContentValues writes them back. Values without their own column, such as the temporary id,
 * send state and the no-more-resend flag, live in the inherited jv store. Equality, hashing and
 * ordering all go through getEffectiveId, which uses the real id once it is set and the temporary
 * id before that.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.EmoticonResourceCache;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.DbRecord;
import com.kakao.talk.loco.ConnectionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatSendingLog extends DbRecord implements Comparable {
    private long id;
    private MessageType type;
    private long chatId;
    private String message;
    /**
     * Never null by default, so mergeAttachment, setUri and the getters can use it straight away.
     */
    private JSONObject attachment = new JSONObject();
    /**
     * New logs start as Normal. Rows loaded by findAll take the stored code, and unknown codes
     * become UNDEFINED.
     */
    private SendingStatus status = SendingStatus.Normal;
    private int offset;
    /**
     * Seconds, not milliseconds; shouldResend multiplies by 1000.
     */
    private int createdAt;
    private int resendCount = 0;
    private int clientMessageId;
    private boolean dirty;


    /**
     * Lazily filled by isFiltered and never reset, so a later setMessage does not refresh it.
     */
    Boolean cachedResult;

    public ChatSendingLog() {
        super("chat_sending_logs");
    }

    /**
     * sortBy goes as the query's last argument. A null cursor or zero rows yields an empty list. A
     * bad attachment string throws JSONException out of the loop. The cursor is closed in finally
     * on every path. resendCount and dirty are not read, so loaded logs keep their defaults of 0
     * and false.
     */
    public static List<ChatSendingLog> findAll(final String sortBy) throws JSONException {
        Cursor c = null;
        try {
            c = getDAO().getDatabase().query("chat_sending_logs", null, null, null, null, sortBy);
            if (c == null) {
                return new ArrayList<ChatSendingLog>(0);
            }

            final int count = c.getCount();
            final List<ChatSendingLog> retList = new ArrayList<ChatSendingLog>(count);

            if (count == 0) {
                return retList;
            }

            c.moveToFirst();
            for (int i = 0 ; i < count ; ++i) {
                ChatSendingLog log = new ChatSendingLog();
                // Restores the jv store from the row before the columns are copied.
                log.setV(c);
                log.id = c.getLong(c.getColumnIndex("_id"));
                log.type = MessageType.fromCode(c.getInt(c.getColumnIndex("type")));
                log.chatId = c.getLong(c.getColumnIndex("chat_id"));
                log.message = c.getString(c.getColumnIndex("message"));
                log.attachment = new JSONObject(c.getString(c.getColumnIndex("attachment")));
                log.status = SendingStatus.fromCode(c.getInt(c.getColumnIndex("status")));
                log.offset = c.getInt(c.getColumnIndex("offset"));
                log.createdAt = c.getInt(c.getColumnIndex("created_at"));
                log.clientMessageId = c.getInt(c.getColumnIndex("client_message_id"));
                retList.add(log);
                c.moveToNext();
            }
            return retList;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }
    public static void deleteByChatId(final long chatId) {
        // Removes every pending row of that room. chatId is a long, so the concatenated clause
        // holds only digits and an optional minus sign.
        getDAO().getDatabase().delete("chat_sending_logs", "chat_id = " + chatId, null);
    }

    /**
     @param state 임시 저장 정보
     **/
    public void setTemporaryState(SendState state) {
        jv.putInt(Constants.SEND_STATE, state.code);
    }

    /**
     @return 임시 저장 정보 반환
     **/
    public SendState getTemporaryState() {
        // A stored code that matches no SendState comes back as UNDEFINED.
        return SendState.fromCode(jv.getInt(Constants.SEND_STATE));
    }

    /**
     @param tempId 임시 id 저장
     **/
    public void setTempId(long tempId) {
        jv.putLong("tempId", tempId);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void resetOffset() {
        offset = 0;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStatus(SendingStatus status) {
        this.status = status;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public void setClientMessageId(int clientMessageId) {
        this.clientMessageId = clientMessageId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Copies every key of newAttachment into the current attachment, overwriting keys that already
     * exist. A key that fails is logged and skipped, and the rest are still merged.
     */
    public void mergeAttachment(JSONObject newAttachment) {
        final Iterator<String> it = newAttachment.keys();
        while (it.hasNext()) {
            String key = it.next();
            try {
                Object val = newAttachment.get(key);
                attachment.put(key, val);
            } catch (JSONException e) {
                Logger.d(e);
            }
        }
    }

    public JSONObject getAttachment() {
        return attachment;
    }

    public void setUri(Uri uri) {
        try {
            // A null uri puts null, which removes the URI key; getUri then returns null. A
            // JSONException is turned into an UnknownError.
            attachment.put(Constants.URI, uri != null ? uri.toString() : null);
        } catch (JSONException e) {
            Logger.d(e);
            throw new UnknownError();
        }
    }

    public MessageType getType() {
        return type;
    }

    public int getResendCount() {
        return resendCount;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearDirty() {
        this.dirty = false;
    }

    public long getId() {
        return id;
    }

    public long getChatId() {
        return chatId;
    }

    public SendingStatus getStatus() {
        return status;
    }

    @Override
    public String getPrimaryColumnName() {
        return "_id";
    }

    @Override
    public long getPrimarykey() {
        return id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(getEffectiveId()).hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof ChatSendingLog) {
            // The difference is zero exactly when the two effective ids are equal, even if the
            // subtraction overflows, so this agrees with hashCode and compareTo.
            return Math.signum(getEffectiveId() - ((ChatSendingLog) o).getEffectiveId()) == 0;
        }
        return false;
    }

    /**
     * Returns null when no URI key is present. A present but non-string value is rethrown as
     * UnknownError instead of returning null.
     */
    public Uri getUri() {
        if (!attachment.has(Constants.URI)) {
            return null;
        }
        try {
            final String uriStr = attachment.getString(Constants.URI);
            return Uri.parse(uriStr);
        } catch (JSONException e) {
            Logger.d(e);
            throw new UnknownError();
        }
    }

    /**
     * A missing title yields a fixed resource string rather than null. Only a JSONException gives
     * null.
     */
    public String getAttachmentTitle() {
        try {
            if (attachment.has(Constants.TITLE)) {
                return attachment.getString(Constants.TITLE);
            } else {
                return GlobalApplication.getInstance().getString(R.string.menu_vcard_topic);
            }
        } catch (JSONException e) {
            Logger.d(e);
            return null;
        }
    }

    public String getAttachmentString() {
        try {
            return attachment.getString(Constants.PATH);
        } catch (JSONException e) {
            Logger.d(e);
            return null;
        }
    }

    /**
     * Stickers treat PATH as an emoticon identifier and return the server path the resource cache
     * builds for it. Other types prefer IMAGE_URL over PATH and return null when neither exists.
     * Any exception also yields null.
     */
    public String getImageUrl() {
        try {
            if (type == MessageType.Sticker) {
                String emoticonType = attachment.getString(Constants.PATH);
                return EmoticonResourceCache.getInstance().createResource(ItemCategory.fromLibraryType(type), emoticonType).getServerPath();
            }
            if (attachment.has(Constants.IMAGE_URL)) {
                return attachment.getString(Constants.IMAGE_URL);
            } else if (attachment.has(Constants.PATH)) {
                return attachment.getString(Constants.PATH);
            }
        } catch (Exception e) {
            Logger.d(e);
            return null;
        }
        return null;
    }

    public int getClientMessageId() {
        return clientMessageId;
    }

    public void markNoMoreResend() {
        jv.putBoolean("noMoreResend", true);
    }

    /**
     * The id the chat screen keys this log's view by.
     */
    public long getLocalId() {
        return getEffectiveId();
    }

    /**
     @return id 또는 임시로 만들어 놓은 id
     **/
    public long getEffectiveId() {
        // An id of 0 means the row has no database id yet, so the temporary id stored by setTempId
        // stands in.
        if (id == 0) return jv.getLong("tempId");
        else return id;
    }

    /**
     * A Text log counts as media only when its attachment carries a PATH.
     */
    public boolean hasMedia() {
        return type == MessageType.Photo
                || type == MessageType.Video
                || type == MessageType.Audio
                || type == MessageType.Contact
                || (type == MessageType.Text && attachment.has(Constants.PATH));
    }

    /**
     @return 메시지 타입링크가 아닌지 여부
     **/
    public boolean isNotLink() {
        return type != MessageType.Link;
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("v", getV());

        // _id is left out while the id is 0, so a row written before it has an id has no _id
        // value.
        if (0L != id) {
            values.put("_id", id);
        }
        values.put("type", type.getCode());
        values.put("chat_id", chatId);
        values.put("message", message);
        if (attachment != null) {
            values.put("attachment", attachment.toString());
        }
        values.put("status", status.getCode());
        values.put("offset", offset);
        values.put("created_at", createdAt);
        values.put("client_message_id", clientMessageId);
        return values;
    }

    @Override
    public String toString() {
        return "ChatSendingLog [id=" + id + ", type=" + type + ", chatRoomId=" + chatId + ", message=" + message + ", attachment=" + attachment + ", status=" + status + ", offset=" + offset + ", createdAt=" + createdAt + ", dirty=" + dirty + "]";
    }

    /**
     * Media is never resent here. Example: createdAt 10 seconds ago gives sendBefore 10000 ms; the
     * log is resent only if that is within the reconnect interval and markNoMoreResend was never
     * called. The 1000L keeps the multiplication in long, because seconds since the epoch times
     * 1000 would overflow an int.
     */
    public boolean shouldResend() {
        if (hasMedia()) return false;
        final long sendBefore = System.currentTimeMillis() - createdAt * 1000L;
        final long shouldResendIntervalMs = ConnectionManager.getReconnectInterval();
        return sendBefore <= shouldResendIntervalMs && !jv.getBoolean("noMoreResend", false);
    }

    public boolean isFiltered() {
        // The emoticon parse runs once per object, and the cached answer is reused after that.
        if (cachedResult == null) {
            cachedResult = EmoticonManager.getInstance().parseText(message).lastChunk();
        }

        return cachedResult;
    }

    /**
     * Orders by effective id, ascending. Any argument that is not a ChatSendingLog throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object other) {
        ChatSendingLog that = (ChatSendingLog)other;
        if (this.getEffectiveId() < that.getEffectiveId())
            return -1;
        if (this.getEffectiveId() > that.getEffectiveId())
            return 1;
        return 0;
    }

}
