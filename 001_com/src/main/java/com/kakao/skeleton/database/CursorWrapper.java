/*
 * Wraps another Cursor and forwards calls to it. In non-release builds it records when the wrapper
 * was created and, on close, logs how long the cursor stayed open along with the SQL text it was
 * given. Lifetimes over 50 ms are logged as errors under the SQL category, and shorter ones as
 * verbose. Because timing runs from construction to close, the figure includes time callers spend
 * reading rows, not only the query itself. getType is the one call not forwarded, and the
 * Honeycomb subclass overrides it.
 */
package com.kakao.skeleton.database;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;

public class CursorWrapper implements Cursor {
    /**
     * The wrapped cursor. It is protected so subclasses can forward calls that this class does
     * not.
     */
    protected Cursor cursor;
    private final int slowQueryThresholdMs = 50;
    private long startTimeMs = 0;
    /**
     * Used only for the log text written in close.
     */
    private String sql;

    public CursorWrapper(Cursor cursor, String sql) {
        this.cursor = cursor;
        this.sql = sql;
        // Stays 0 in release builds, where close never reads it.
        this.startTimeMs = 0;

        if (ServerHosts.nonReleaseBuild) this.startTimeMs = System.currentTimeMillis();
    }

    @Override
    public void close() {
        if (ServerHosts.nonReleaseBuild) {
            final long elapsedMs = System.currentTimeMillis() - this.startTimeMs;
            // Example: created at 1000 ms and closed at 1073 ms gives 73, which is above the 50 ms
            // threshold, so it is logged as an error.
            if (elapsedMs > this.slowQueryThresholdMs) {
                Logger.error(LogCategory.SQL, String.format("Cursor.close [%sms] %s", new Object[]{Long.valueOf(elapsedMs), this.sql}));
            } else {
                Logger.verbose(LogCategory.SQL, true, String.format("Cursor.close [%sms] %s", new Object[]{Long.valueOf(elapsedMs), this.sql}));
            }
        }

        // Runs after the optional log in every build, so the wrapped cursor is closed whether or
        // not logging is on.
        this.cursor.close();
    }

    /**
     * From here on, each method passes its arguments straight to the wrapped cursor and returns
     * its result, with getType the single exception.
     */
    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        this.cursor.copyStringToBuffer(columnIndex, buffer);
    }

    @Override
    public void deactivate() {
        this.cursor.deactivate();
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        return this.cursor.getBlob(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return this.cursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return this.cursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        return this.cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return this.cursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return this.cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return this.cursor.getCount();
    }

    @Override
    public double getDouble(int columnIndex) {
        return this.cursor.getDouble(columnIndex);
    }

    @Override
    public Bundle getExtras() {
        return this.cursor.getExtras();
    }

    @Override
    public float getFloat(int columnIndex) {
        return this.cursor.getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) {
        return this.cursor.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) {
        return this.cursor.getLong(columnIndex);
    }

    @Override
    public int getPosition() {
        return this.cursor.getPosition();
    }

    @Override
    public short getShort(int columnIndex) {
        return this.cursor.getShort(columnIndex);
    }

    @Override
    public String getString(int columnIndex) {
        return this.cursor.getString(columnIndex);
    }

    @Override
    public int getType(int columnIndex) {
        // Answers without asking the wrapped cursor. HoneycombCursorWrapper overrides this to
        // return the wrapped cursor's type.
        return 0;
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return this.cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return this.cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return this.cursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return this.cursor.isClosed();
    }

    @Override
    public boolean isFirst() {
        return this.cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return this.cursor.isLast();
    }

    @Override
    public boolean isNull(int columnIndex) {
        return this.cursor.isNull(columnIndex);
    }

    @Override
    public boolean move(int offset) {
        return this.cursor.move(offset);
    }

    @Override
    public boolean moveToFirst() {
        return this.cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return this.cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return this.cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(int position) {
        return this.cursor.moveToPosition(position);
    }

    @Override
    public boolean moveToPrevious() {
        return this.cursor.moveToPrevious();
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        this.cursor.registerContentObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        this.cursor.registerDataSetObserver(observer);
    }

    /**
     * Acts on the wrapped cursor only. The timing start is not reset, so a later close still
     * measures from construction.
     */
    @Override
    public boolean requery() {
        return this.cursor.requery();
    }

    @Override
    public Uri getNotificationUri() {
        return this.cursor.getNotificationUri();
    }

    @Override
    public void setExtras(Bundle extras) {
        this.cursor.setExtras(extras);
    }

    @Override
    public Bundle respond(Bundle extras) {
        return this.cursor.respond(extras);
    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        this.cursor.setNotificationUri(cr, uri);
    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        this.cursor.unregisterContentObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        this.cursor.unregisterDataSetObserver(observer);
    }
}
