/*
 * Stores Friend objects in the friends table, encrypting the personal text columns with UserCipher
 * on write and decrypting them on read. toValues and fromCursor are the two mapping points:
 * saveFriend, updateEntity and replaceFriends write through toValues, while getAll and
 * getFriendMap read through fromCursor. The single-column updates such as setHidden or
 * updateNickname write their value as given, without the cipher. The enc column records whether a
 * row's text was encrypted, and fromCursor decrypts only when it is set, so encrypted and plain
 * rows can sit side by side. Multi-row writes run inside one database transaction.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.UserCipher;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.PlusFriendType;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.KeyedDbTable;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.util.JsonArrayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Keyed by the id column; getCondition builds the matching key condition for the KeyedDbTable base
 * methods.
 */
public final class FriendDao extends KeyedDbTable implements FriendStore {
    FriendDao() {
        super("friends");
    }

    @Override public String getKeyColumn() {
        return "id";
    }

    /**
     * Encryption is all-or-nothing: if any encrypt call throws, every text column falls back to
     * its plaintext value and the friend is flagged unencrypted, so one row never mixes cipher
     * text and plain text. The flag set on the friend here is what goes into the enc column below.
     */
    private static ContentValues toValues(final Friend friend) {
        final ContentValues values = new ContentValues();
        String uuid;
        String phoneNumber;
        String rawPhoneNumber;
        String name;
        String nick;
        String contactName;
        String phoneticName;
        String profileImageUrl;
        String fullProfileImageUrl;
        String statusMessage;
        String propertiesJson;

        final UserCipher userCipher = UserCipher.getInstance();
        try {
            uuid = userCipher.encrypt(friend.getUuid());
            phoneNumber = userCipher.encrypt(friend.getPhoneNumberOrRaw());
            rawPhoneNumber = userCipher.encrypt(friend.getRawPhoneNumber());
            name = userCipher.encrypt(friend.getProfileUrl());
            nick = userCipher.encrypt(friend.getNickname());
            contactName = userCipher.encrypt(friend.getContactName());
            phoneticName = userCipher.encrypt(friend.getPhoneticName());
            profileImageUrl = userCipher.encrypt(friend.getProfileImageUrl());
            fullProfileImageUrl = userCipher.encrypt(friend.getAccountName());
            statusMessage = userCipher.encrypt(friend.getDescription());
            propertiesJson = userCipher.encrypt(friend.getPropertiesJson());
            // Reached only after all eleven text fields encrypted without error.
            friend.setEncrypted(true);
        } catch (Exception e) {
            Logger.logError(e);
            uuid = friend.getUuid();
            phoneNumber = friend.getPhoneNumberOrRaw();
            rawPhoneNumber = friend.getRawPhoneNumber();
            name = friend.getProfileUrl();
            nick = friend.getNickname();
            contactName = friend.getContactName();
            phoneticName = friend.getPhoneticName();
            profileImageUrl = friend.getProfileImageUrl();
            fullProfileImageUrl = friend.getAccountName();
            statusMessage = friend.getDescription();
            propertiesJson = friend.getPropertiesJson();
            friend.setEncrypted(false);
        }
        values.put("uuid", uuid);
        values.put("phone_number", phoneNumber);
        values.put("raw_phone_number", rawPhoneNumber);
        values.put("name", name);
        values.put("nick_name", nick);
        values.put("contact_name", contactName);
        values.put("phonetic_name", phoneticName);
        values.put("profile_image_url", profileImageUrl);
        values.put("full_profile_image_url", fullProfileImageUrl);
        values.put("status_message", statusMessage);
        values.put("v", propertiesJson);

        // Non-text columns are stored unencrypted in both branches.
        values.put("id", friend.getId());
        values.put("contact_id", friend.getContactId());
        values.put("type", friend.getStatus().getCode());
        values.put("chat_id", friend.getChatRoomId());
        values.put("position", friend.getPosition());
        values.put("brand_new", friend.isBrandNew());
        values.put("blocked", friend.isBlocked());
        values.put("favorite", friend.isFavorite());
        values.put("user_type", friend.getPermission().getValue());
        values.put("account_id", friend.getUpdatedAt());
        values.put("linked_services", friend.getLinkedServices());
        values.put("hidden", friend.isHidden());

        values.put("member_type", friend.getMemberType().getValue());
        values.put("created_at", friend.getCreatedAt());

        // Taken from the flag set above, so it reflects the outcome of this call rather than any
        // earlier state of the friend.
        values.put("enc", friend.isEncrypted());
        // Chat ids are stored as a JSON array string; fromCursor hands it back to
        // loadInvolvedChatIds.
        values.put("involved_chat_ids", JsonArrayUtil.toJsonArray(friend.getInvolvedChatIds()).toString());

        return values;
    }

    /**
     * Inserts or updates by id through saveFriend, without a transaction of its own.
     */
    @Override public void upsertEntity(final Friend friend) {
        saveFriend(friend);
    }

    /**
     * Every write in this class goes straight to the database, so there is nothing buffered here
     * to flush.
     */
    @Override public void flush() {

    }

    /**
     * An exception while mapping any row stops the loop and is only logged, so the list returned
     * holds just the rows read before it; an empty table or a null cursor gives an empty list.
     */
    @Override public List<Friend> getAll() {
        List<Friend> friends = new ArrayList<Friend>();

        TimedDatabase kakaoTalkDatabase = KakaoTalkDatabase.getInstance().getDatabase();
        Cursor cursor = kakaoTalkDatabase.queryGrouped("friends", null, null, null, null, null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return friends;
            }

            while (cursor.moveToNext()) {
                Friend friend = fromCursor(cursor);
                friends.add(friend);
            }
        } catch (Exception e) {
            Logger.logWarning(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return friends;
    }

    /**
     * Unlike getAll, a row that fails to map is logged and skipped while reading continues. Keys
     * are friend ids, so a duplicate id keeps the last row read; the map is presized to the row
     * count.
     */
    @Override public Map<Long, Friend> getFriendMap() {
        Map<Long, Friend> friends;

        TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
        Cursor cursor = null;
        try {
            cursor = database.queryGrouped("friends", null, null, null, null, null);
            if (cursor == null) {
                friends = new HashMap<Long, Friend>();
            } else {
                int count =  cursor.getCount();
                friends = new HashMap<Long, Friend>(count);
                if (count == 0) {
                    return friends;
                }
                cursor.moveToFirst();
                int i = 0;
                while (i < count) {
                    try {
                        Friend friend = fromCursor(cursor);
                        friends.put(friend.getId(), friend);
                    } catch (Exception e) {
                        Logger.logWarning(e);
                    }
                    cursor.moveToNext();
                    ++i;
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return friends;
    }

    @Override public void updateEntity(final Friend friend) {
        update(friend, toValues(friend));
    }

    /**
     * Hiding a friend also clears favorite; unhiding touches only the hidden column and leaves
     * favorite as stored. An id with no row makes this a no-op.
     */
    @Override public void setHidden(long friendId, boolean hidden) {
        final TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();

        ContentValues values = new ContentValues();
        values.put("hidden", hidden);
        if (hidden) {
            values.put("favorite", false);
        }

        database.update("friends", values, "id=?", new String[] {String.valueOf(friendId)});
    }

    /**
     * createdAt is embedded directly into the WHERE text; for example, with createdAt 1000 a
     * brand-new row created at 1000 is cleared while one created at 1001 keeps its flag.
     */
    @Override public void clearBrandNew(final long createdAt) {
        final TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("brand_new", false);
        // clear the new flag of friends created at or before the given time
        database.update("friends", values, String.format("%s = %s AND %s <= %s",
                    "brand_new", 1, "created_at", createdAt), null);
    }

    @Override public void updateFavorite(final long id, final boolean favorite) {
        final TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        database.update("friends", values, "id=?", new String[] {String.valueOf(id)});
    }

    /**
     * Writes the nickname as given, without UserCipher; on a row whose enc flag is set, fromCursor
     * will try to decrypt this column and keeps the stored text when decryption throws.
     */
    @Override public void updateNickname(final long id, final String nickname) {
        final TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
        final ContentValues values = new ContentValues();
        values.put("nick_name", nickname);
        database.update("friends", values, "id=?", new String[] {String.valueOf(id)});
    }

    /**
     * Goes through the base-class updateById rather than a direct database update.
     */
    @Override public void updateLinkedServices(final long id, final String linkedServices) {
        ContentValues values = new ContentValues();
        values.put("linked_services", linkedServices);
        updateById(id, values);
    }

    /**
     * The v column holds the properties JSON and is written here without the cipher.
     */
    @Override public void updateProperties(final long id, final String propertiesJson) {
        ContentValues values = new ContentValues();
        values.put("v", propertiesJson);
        updateById(id, values);
    }

    /**
     * Rows are read here only in bulk, through getAll or getFriendMap.
     */
    @Override public Friend getById(final long id) {
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws UnsupportedOperationException. Rows are written through upsertEntity or
     * replaceFriends.
     */
    @Override public void insertEntity(final Friend friend) {
        throw new UnsupportedOperationException();
    }

    @Override public void updateChatRoomId(final long friendId, final long chatRoomId) {
        final TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
        final ContentValues values = new ContentValues();
        values.put("chat_id", chatRoomId);
        database.update("friends", values, "id=?", new String[] {String.valueOf(friendId)});
    }

    /**
     * Sums the per-id counts returned by deleteById, so ids with no row add 0. All the deletes
     * commit together, or none do if an exception escapes the loop.
     */
    @Override public int deleteByIds(final Set<Long> friendIds) {
        int result = 0;
        final TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
        database.beginTransaction();
        try {
            for (Long friendId: friendIds) {
                result += deleteById(friendId);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Empties the table in a single statement, with no transaction and no count of removed rows.
     */
    @Override public void deleteAllRows() {
        KakaoTalkDatabase.getInstance().getDatabase().execSql(String.format("DELETE FROM %s", "friends"));
    }

    /**
     * Expects the cursor already positioned on a row. Each encrypted field is decrypted in its own
     * try block, so one failure logs and keeps that column's stored text while the remaining
     * fields still decrypt.
     */
    private static Friend fromCursor(final Cursor cursor) {
        final Friend friend = new Friend();
        // enc decides whether the text columns below are decrypted; the non-text columns never
        // pass through the cipher.
        friend.setEncrypted(cursor.getInt(cursor.getColumnIndex("enc")) > 0);
        String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
        String phoneNumber = cursor.getString(cursor.getColumnIndex("phone_number"));
        String rawPhoneNumber = cursor.getString(cursor.getColumnIndex("raw_phone_number"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String nick = cursor.getString(cursor.getColumnIndex("nick_name"));
        String contactName = cursor.getString(cursor.getColumnIndex("contact_name"));
        String phoneticName = cursor.getString(cursor.getColumnIndex("phonetic_name"));
        String profileImageUrl = cursor.getString(cursor.getColumnIndex("profile_image_url"));
        String fullProfileImageUrl = cursor.getString(cursor.getColumnIndex("full_profile_image_url"));
        String statusMessage = cursor.getString(cursor.getColumnIndex("status_message"));
        String propertiesJson = cursor.getString(cursor.getColumnIndex("v"));
        if (friend.isEncrypted()) {
            final UserCipher userCipher = UserCipher.getInstance();

            try {
                // A uuid failure logs only the exception, while the other fields also pass the
                // failing value to logValueError.
                uuid = userCipher.decrypt(uuid);
            } catch (Exception e) {
                Logger.logError(e);
            }
            try {
                phoneNumber = userCipher.decrypt(phoneNumber);
            } catch (Exception e) {
                Logger.logValueError(phoneNumber, e);
            }
            try {
                rawPhoneNumber = userCipher.decrypt(rawPhoneNumber);
            } catch (Exception e) {
                Logger.logValueError(rawPhoneNumber, e);
            }
            try {
                name = userCipher.decrypt(name);
            } catch (Exception e) {
                Logger.logValueError(name, e);
            }
            try {
                nick = userCipher.decrypt(nick);
            } catch (Exception e) {
                Logger.logValueError(nick, e);
            }
            try {
                contactName = userCipher.decrypt(contactName);
            } catch (Exception e) {
                Logger.logValueError(contactName, e);
            }
            try {
                phoneticName = userCipher.decrypt(phoneticName);
            } catch (Exception e) {
                Logger.logValueError(phoneticName, e);
            }
            try {
                profileImageUrl = userCipher.decrypt(profileImageUrl);
            } catch (Exception e) {
                Logger.logValueError(profileImageUrl, e);
            }
            try {
                fullProfileImageUrl = userCipher.decrypt(fullProfileImageUrl);
            } catch (Exception e) {
                Logger.logValueError(fullProfileImageUrl, e);
            }
            try {
                statusMessage = userCipher.decrypt(statusMessage);
            } catch (Exception e) {
                Logger.logValueError(statusMessage, e);
            }
            try {
                propertiesJson = userCipher.decrypt(propertiesJson);
            } catch (Exception e) {
                Logger.logValueError(propertiesJson, e);
            }

        }
        friend.setUuid(uuid);
        friend.setPhoneNumber(phoneNumber);
        friend.setRawPhoneNumber(rawPhoneNumber);
        friend.setName(name);
        friend.setNickname(nick);
        friend.setContactName(contactName);
        friend.setPhoneticName(phoneticName);
        friend.setProfileImageUrl(profileImageUrl);
        friend.setFullProfileImageUrl(fullProfileImageUrl);
        friend.setStatusMessage(statusMessage);
        friend.setPropertiesJson(propertiesJson);

        friend.setId(cursor.getLong(cursor.getColumnIndex("id")));
        friend.setContactId(cursor.getLong(cursor.getColumnIndex("contact_id")));
        friend.setType(FriendRelation.fromCode(cursor.getInt(cursor.getColumnIndex("type"))));
        friend.setChatRoomId(cursor.getLong(cursor.getColumnIndex("chat_id")));
        friend.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
        friend.setBrandNew(cursor.getInt(cursor.getColumnIndex("brand_new")) > 0);
        friend.setBlocked(cursor.getInt(cursor.getColumnIndex("blocked")) > 0);
        friend.setFavorite(cursor.getInt(cursor.getColumnIndex("favorite")) > 0);
        friend.setAccountId(cursor.getLong(cursor.getColumnIndex("account_id")));
        friend.setCreatedAt(cursor.getLong(cursor.getColumnIndex("created_at")));
        // setLinkedServices can throw JSONException on the stored string; the friend is still
        // returned, just without linked services.
        try {
            friend.setLinkedServices(cursor.getString(cursor.getColumnIndex("linked_services")));
        } catch (JSONException e) {
            Logger.logWarning(e);
        }
        friend.setHidden(cursor.getInt(cursor.getColumnIndex("hidden")) > 0);
        // user_type is read only when the cursor has that column, since getColumnIndex returns -1
        // otherwise; in that case the friend keeps its default user type.
        int userTypeColumnIndex = cursor.getColumnIndex("user_type");
        if (userTypeColumnIndex >= 0) {
            friend.setUserType(PlusFriendType.fromValue(cursor.getInt(userTypeColumnIndex)));
        }
        friend.setMemberType(FriendStatus.fromValue(cursor.getInt(cursor.getColumnIndex("member_type"))));
        friend.loadInvolvedChatIds(cursor.getString(cursor.getColumnIndex("involved_chat_ids")));
        return friend;
    }

    /**
     * Saves first and deletes second, all in one transaction, so an id that appears in both lists
     * ends up deleted. Either list may be null and is then skipped.
     */
    @Override public void replaceFriends(final List<Friend> friends, final List<Long> friendIds) {
        final TimedDatabase database = KakaoTalkDatabase.getInstance().getDatabase();
        database.beginTransaction();
        try {
            if (friends != null) {
                for (final Friend friend : friends) {
                    saveFriend(friend);
                }
            }

            if (friendIds != null) {
                for (final Long friendId : friendIds) {
                    deleteById(friendId);
                }
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Shared by upsertEntity and replaceFriends so that both go through toValues and its
     * encryption.
     */
    private void saveFriend(final Friend friend) {
        createOrUpdate(friend, toValues(friend));
    }

    /**
     * Builds, for example, id=42 for friend id 42; the cast throws ClassCastException for any
     * argument that is not a Friend.
     */
    @Override public String getCondition(final Object obj) {
        final Friend friend = (Friend)obj;
        return getKeyColumn() + "=" + friend.getId();
    }
}
