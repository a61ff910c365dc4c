/*
 * Keeps WifiNetwork records in the wifi_cache table of the shared KakaoTalkDatabase, following the
 * same pattern as WifiCacheBssidDao but writing no cache_id or bssid column. fromCursor maps one
 * row; getAll and findById walk query cursors and close them in finally. Writes go through
 * upsertEntity, which passes a ContentValues row and the network to the KeyedDbTable base's
 * createOrUpdate, while getKeyColumn and getCondition name _id as the key. deleteAllRows and flush
 * both remove every row of the table.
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

final class WifiCacheDao extends KeyedDbTable implements Dao {
    public WifiCacheDao() {
        super("wifi_cache");
    }

    private static WifiNetwork fromCursor(Cursor cursor) {
        WifiNetwork network = new WifiNetwork();
        // _id becomes the network id that getCondition later puts into its where clause.
        network.setNetworkId(cursor.getLong(cursor.getColumnIndex("_id")));
        network.setSsid(cursor.getString(cursor.getColumnIndex("ssid")));
        network.setBssid(cursor.getString(cursor.getColumnIndex("host")));
        network.setPort(cursor.getInt(cursor.getColumnIndex("port")));
        // secure_type round-trips through SslMode codes, matching what upsertEntity writes.
        network.setEncType(SslMode.fromCode(cursor.getInt(cursor.getColumnIndex("secure_type"))));
        network.setLastSeenAt(cursor.getLong(cursor.getColumnIndex("updated_at")));
        return network;
    }

    @Override
    public final List<WifiNetwork> getAll() {
        List<WifiNetwork> networks = new ArrayList();
        Cursor cursor = KakaoTalkDatabase.getInstance().getDatabase().query("wifi_cache", null, null, null, null, null);
        try {
            // A null or empty cursor gives an empty list, never null.
            if (cursor == null || cursor.getCount() == 0) {
                return networks;
            }
            while (cursor.moveToNext()) {
                networks.add(fromCursor(cursor));
            }
            return networks;
        } catch (Exception e) {
            // Any error while reading returns the networks read so far.
            Logger.d(e);
            return networks;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private static WifiNetwork findById(long id) {
        Cursor cursor = KakaoTalkDatabase.getInstance().getDatabase().query("wifi_cache", null, new StringBuilder().append("_id").append("=").append(id).toString(), null, null, null);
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
        WifiNetwork wifiNetwork = (WifiNetwork) o;
        ContentValues values = new ContentValues();
        // The values hold ssid, host, port, secure_type and updated_at only; _id is not among
        // them.
        values.put("ssid", wifiNetwork.getSsid());
        values.put("host", wifiNetwork.getHost());
        values.put("port", Integer.valueOf(wifiNetwork.getPort()));
        values.put("secure_type", Integer.valueOf(wifiNetwork.getSecurity().getCode()));
        values.put("updated_at", Long.valueOf(wifiNetwork.getLastSeenAt()));
        createOrUpdate(wifiNetwork, values);
    }

    @Override
    public final int deleteById(long id) {
        return KakaoTalkDatabase.getInstance().getDatabase().delete("wifi_cache", new StringBuilder().append("_id").append("=").append(id).toString(), null);
    }

    @Override
    public final int deleteByIds(Set set) {
        // Returns 0 and deletes nothing, whatever the set holds.
        return 0;
    }

    @Override
    public final void deleteAllRows() {
        // Runs a raw DELETE with no WHERE clause, which empties the table.
        KakaoTalkDatabase.getInstance().getDatabase().execSQL(String.format("DELETE FROM %s", "wifi_cache"));
    }

    @Override
    public final void flush() {
        // A null where clause makes SQLiteDatabase.delete remove every row and return their count,
        // which is discarded here.
        KakaoTalkDatabase.getInstance().getDatabase().delete("wifi_cache", null, null);
    }

    @Override
    public final String getCondition(Object o) {
        WifiNetwork wifiNetwork = (WifiNetwork) o;
        // For network id 7 this gives "_id=7".
        return new StringBuilder().append("_id").append("=").append(wifiNetwork.getNetworkId()).toString();
    }

    @Override
    public final String getKeyColumn() {
        return "_id";
    }
}
