/*
 * Caches map tile images in a SQLite table keyed by tile index. Each row holds the raw buffer plus
 * the start and end of the image body within it. putTile writes a row only when storage has room
 * and the index is new, and discards the whole database once it holds 100 tiles. getTile reads a
 * row back as a stream over the body bytes, and getTile, putTile and reset all synchronize on the
 * instance.
 */
package com.nhn.android.maps.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.io.File;

public final class TileDatabase extends DatabaseHolder {
    private static final String[] COLUMNS_ALL = new String[]{"uid", "imgsize", "bodyindex", "tileimg"};
    private static final String[] COLUMNS_UID = new String[]{"uid"};
    /**
     * bodyindex stores where the body starts and imgsize where it ends, so the body length is
     * their difference.
     */
    private static final String[] CREATE_SQL = new String[]{"create table if not exists MapTile (uid integer primary key, created long, imgsize int, bodyindex int, tileimg blob);"};
    private Context context = null;
    private String dbName = null;
    /**
     * Rows are counted at open and incremented on each insert; this count drives the 100-tile
     * reset in putTile.
     */
    private int tileCount = 0;

    public TileDatabase(Context context, String name) {
        boolean cacheable;
        if (name.equals("mapTile.db") || name.equals("SatelliteTile.db") || name.equals("OverlayTile.db") || name.equals("TrafficTile.db") || name.equals("BicycleTile.db")) {
            cacheable = true;
        } else {
            cacheable = false;
        }
        super.open(context, name, cacheable ? 1 : 0, CREATE_SQL);
        this.context = context;
        this.dbName = name;
        // The row count is read only if opening left a database; otherwise tileCount stays 0.
        if (this.database != null) {
            Cursor c = this.database.query("MapTile", COLUMNS_ALL, null, null, null, null, null);
            this.tileCount = c.getCount();
            c.close();
        }
    }

    /**
     * Returns null when no row has the index or the query fails, and prints exceptions rather than
     * throwing them. The transaction is ended on every path.
     */
    public final TileData getTile(int index) {
        TileData tile = null;
        synchronized (this) {
            try {
                this.database.beginTransaction();
                StringBuilder where = new StringBuilder();
                where.append("uid")
                        .append("=")
                        .append(index);
                Cursor c = this.database.query("MapTile", COLUMNS_ALL, where.toString(), null, null, null, null);
                try {
                    if (c.getCount() != 0) {
                        c.moveToFirst();
                        byte[] blob = c.getBlob(c.getColumnIndexOrThrow("tileimg"));
                        int offset = c.getInt(c.getColumnIndexOrThrow("bodyindex"));
                        int size = c.getInt(c.getColumnIndexOrThrow("imgsize"));
                        TileData data = new TileData();
                        // The entry is returned even if building its stream fails below.
                        tile = data;
                        // The length is imgsize minus bodyindex, which recovers the size passed to
                        // putTile.
                        data.count = size - offset;
                        data.stream = new OptionalGzipInputStream(blob, offset, size - offset);
                    }
                } finally {
                    c.close();
                }
                this.database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.database.endTransaction();
            }
        }
        return tile;
    }

    /**
     * Writes nothing if storage lacks room for size bytes or a row with this index already exists.
     */
    public final boolean putTile(int index, Object tileData, int size) {
        synchronized (this) {
            if (StorageChecker.hasSpaceFor(size)) {
                StringBuilder where = new StringBuilder();
                where.append("uid")
                        .append("=")
                        .append(index);
                Cursor c = this.database.query("MapTile", COLUMNS_UID, where.toString(), null, null, null, null);
                try {
                    if (c.getCount() == 0) {
                        // At 100 tiles the whole file is deleted and reopened empty rather than
                        // single rows being evicted; if the path is unknown, nothing is written.
                        if (this.tileCount >= 100) {
                            String path = this.helper.getDbPath();
                            if (path == null) {
                                return false;
                            }
                            File newFile = new File(path);
                            if (newFile.exists()) {
                                this.database.close();
                                newFile.delete();
                                open(this.context, this.dbName, 1, CREATE_SQL);
                                this.tileCount = 0;
                            }
                        }
                        // The caller must pass an OptionalGzipInputStream; any other type throws
                        // ClassCastException.
                        OptionalGzipInputStream inputStream = (OptionalGzipInputStream) tileData;
                        byte[] buf = inputStream.getBuffer();
                        int bodyIndex;
                        if (inputStream.offset == 0) {
                            // The body starts after the first CR LF CR LF sequence.
                            int i = 0;
                            // If no sequence is found, i stops at size minus 4 and bodyIndex
                            // becomes size.
                            while (i + 4 < size && (buf[i] != '\r' || buf[i + 1] != '\n' || buf[i + 2] != '\r' || buf[i + 3] != '\n')) {
                                i++;
                            }
                            bodyIndex = i + 4;
                        } else {
                            // A non-zero stream offset is taken as the body start as it is.
                            bodyIndex = inputStream.offset;
                        }
                        SQLiteStatement statement = this.database.compileStatement("INSERT INTO MapTile (uid,created,imgsize,bodyindex,tileimg) VALUES (?,?,?,?,?)");
                        statement.bindLong(1, index);
                        statement.bindLong(2, System.currentTimeMillis());
                        // Example: bodyIndex 120 and size 5000 store 5120, so getTile later opens
                        // a 5000-byte stream starting at byte 120.
                        statement.bindLong(3, bodyIndex + size);
                        statement.bindLong(4, bodyIndex);
                        // The whole backing buffer is stored, including the bytes before
                        // bodyIndex; getTile skips them when reading.
                        statement.bindBlob(5, buf);
                        statement.execute();
                        statement.close();
                        this.tileCount++;
                    }
                } finally {
                    c.close();
                }
            }
        }
        return false;
    }

    /**
     * Deletes the database file and reopens an empty one; nothing happens if the path is unknown
     * or the file does not exist.
     */
    public final void reset() {
        synchronized (this) {
            String path = this.helper.getDbPath();
            if (path != null) {
                File newFile = new File(path);
                if (newFile.exists()) {
                    this.database.close();
                    newFile.delete();
                    open(this.context, this.dbName, 1, CREATE_SQL);
                    this.tileCount = 0;
                }
            }
        }
    }
}
