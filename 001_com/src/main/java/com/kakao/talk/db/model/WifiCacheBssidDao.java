/*
 * Stores WifiScanEntry records in the wifi_cache_bssid table of the shared KakaoTalkDatabase.
 * Reads go through query cursors that fromCursor turns into entries, and a finally block closes
 * each cursor. Writes go only through upsertEntity, which hands a ContentValues row together with
 * the entry to the KeyedDbTable base's createOrUpdate. getKeyColumn and getCondition give that
 * base the _id column and an "_id=<networkId>" clause. Of the delete methods, only deleteById
 * touches rows.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.db.KeyedDbTable;
import com.kakao.talk.loco.SslMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class WifiCacheBssidDao extends KeyedDbTable implements WifiScanEntryStore {
    public WifiCacheBssidDao() {
        super("wifi_cache_bssid");
    }

    private static WifiScanEntry fromCursor(Cursor cursor) {
        WifiScanEntry entry = new WifiScanEntry();
        // Columns are looked up by name, so their order in the table does not matter.
        entry.setNetworkId(cursor.getLong(cursor.getColumnIndex("_id")));
        entry.setCacheId(cursor.getLong(cursor.getColumnIndex("cache_id")));
        entry.setBssid(cursor.getString(cursor.getColumnIndex("bssid")));
        entry.setSsid(cursor.getString(cursor.getColumnIndex("host")));
        entry.setPort(cursor.getInt(cursor.getColumnIndex("port")));
        // secure_type holds an SslMode code, the same one upsertEntity writes through
        // getSecurity().getCode().
        entry.setEncType(SslMode.fromCode(cursor.getInt(cursor.getColumnIndex("secure_type"))));
        entry.setTimestamp(cursor.getLong(cursor.getColumnIndex("updated_at")));
        return entry;
    }

    @Override
    public final List<WifiScanEntry> getAll() {
        List<WifiScanEntry> entries = new ArrayList();
        Cursor cursor = KakaoTalkDatabase.getInstance().getDatabase().query("wifi_cache_bssid", null, null, null, null, null);
        try {
            // A null or empty cursor gives an empty list, never null.
            if (cursor == null || cursor.getCount() == 0) {
                return entries;
            }
            while (cursor.moveToNext()) {
                entries.add(fromCursor(cursor));
            }
            return entries;
        } catch (Exception e) {
            // Any error while reading returns the entries read so far.
            Logger.d(e);
            return entries;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private static WifiScanEntry findById(long id) {
        // The id is a long, so concatenation builds a numeric where clause such as "_id=42".
        Cursor cursor = KakaoTalkDatabase.getInstance().getDatabase().query("wifi_cache_bssid", null, new StringBuilder().append("_id").append("=").append(id).toString(), null, null, null);
        try {
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }
            // Only the first matching row is mapped.
            cursor.moveToFirst();
            return fromCursor(cursor);
        } catch (Exception e) {
            Logger.d(e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    @Override
    public final Object getById(long id) {
        return findById(id);
    }

    @Override
    public final void insertEntity(Object o) {
        // Direct inserts are refused; rows are written through upsertEntity.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void updateEntity(Object o) {
    }

    @Override
    public final void upsertEntity(Object o) {
        WifiScanEntry wifiScanEntry = (WifiScanEntry) o;
        ContentValues values = new ContentValues();
        // _id is left out of the values; the entry itself, whose network id getCondition reads,
        // goes with them to createOrUpdate.
        values.put("cache_id", Long.valueOf(wifiScanEntry.getCacheId()));
        values.put("bssid", wifiScanEntry.getBssid());
        values.put("host", wifiScanEntry.getHost());
        values.put("port", Integer.valueOf(wifiScanEntry.getPort()));
        values.put("secure_type", Integer.valueOf(wifiScanEntry.getSecurity().getCode()));
        values.put("updated_at", Long.valueOf(wifiScanEntry.getTimestamp()));
        createOrUpdate(wifiScanEntry, values);
    }

    @Override
    public final int deleteById(long id) {
        return KakaoTalkDatabase.getInstance().getDatabase().delete("wifi_cache_bssid", new StringBuilder().append("_id").append("=").append(id).toString(), null);
    }

    @Override
    public final int deleteByIds(Set set) {
        // Returns 0 and deletes nothing, whatever the set holds.
        return 0;
    }

    @Override
    public final void deleteAllRows() {
    }

    @Override
    public final void flush() {
    }

    @Override
    public final String getCondition(Object o) {
        WifiScanEntry wifiScanEntry = (WifiScanEntry) o;
        // For network id 7 this gives "_id=7".
        return new StringBuilder().append("_id").append("=").append(wifiScanEntry.getNetworkId()).toString();
    }

    @Override
    public final String getKeyColumn() {
        return "_id";
    }
}
