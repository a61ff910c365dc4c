/*
 * Wraps an SQLiteDatabase and, in non-release builds, times each update, delete, insert, replace,
 * structured query and execSQL call, logging a readable form of the statement with its elapsed
 * milliseconds. Calls over 50 ms are logged as errors under the SQL category, and the rest as
 * verbose. Query cursors are passed with their SQL text to BaseCompatibility's createCursorBinder.
 * Transactions are timed from beginTransaction to endTransaction through one shared start-time
 * field. In release builds no clock is read and nothing is logged, and the database calls run
 * unchanged.
 */
package com.kakao.skeleton.database;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Build;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.ServerHosts;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class TimedDatabase {
    /**
     * Read only by endTransaction. logElapsed is static and compares against its own literal 50
     * instead.
     */
    public final int slowQueryThresholdMs = 50;
    protected SQLiteDatabase database;
    /**
     * Set by beginTransaction and read by endTransaction. A nested begin overwrites it, so each
     * end measures from the most recent begin.
     */
    private long transactionStartMs;

    public TimedDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Null arguments add nothing. Otherwise the result is a comma, a space and the arguments
     * joined by StringUtils.join inside square brackets, appended to the selection for logging
     * only.
     */
    private static String formatColumns(String[] columns) {
        return columns == null ? "" : ", [" + StringUtils.join((Object[]) columns) + "]";
    }

    private static void logElapsed(String sql, long startTimeMs) {
        final long elapsedMs = System.currentTimeMillis() - startTimeMs;

        // Example: a call that started at 2000 ms and ends at 2051 ms gives 51, which is over the
        // limit, so it is logged as an error; 50 or less goes to verbose.
        if (elapsedMs > 50L) {
            Logger.error(LogCategory.SQL, String.format("[%sms] %s", new Object[]{Long.valueOf(elapsedMs), sql}));
        } else {
            Logger.verbose(LogCategory.SQL, true, String.format("[%sms] %s", new Object[]{Long.valueOf(elapsedMs), sql}));
        }
    }

    public final int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        long startTimeMs = 0;
        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        int retVal = this.database.update(table, values, whereClause, whereArgs);

        // The text is built from the table, the values, and the where clause with its arguments.
        // It is only logged, never executed.
        if (ServerHosts.nonReleaseBuild)
            logElapsed(String.format("UPDATE SET %s FROM %s WHERE %s", new Object[]{values, table, whereClause + TimedDatabase.formatColumns(whereArgs)}), startTimeMs);

        return retVal;
    }

    public final int delete(String table, String whereClause, String[] whereArgs) {
        long startTimeMs = 0;
        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        int retVal = this.database.delete(table, whereClause, whereArgs);

        // Unlike update, this log line leaves out the where arguments.
        if (ServerHosts.nonReleaseBuild)
            logElapsed(String.format("DELETE FROM %s WHERE %s", new Object[]{table, whereClause}), startTimeMs);

        return retVal;
    }

    public final long insert(String table, ContentValues values) {
        long startTimeMs = 0;
        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        long retVal = this.database.insert(table, null, values);

        if (ServerHosts.nonReleaseBuild)
            logElapsed(String.format("INSERT INTO %s VALUES %s", new Object[]{table, values}), startTimeMs);

        return retVal;
    }

    public final Cursor rawQuery(String sql, String[] selectionArgs) {
        // No timing or logging happens here in any build, but the SQL text is still passed on to
        // the cursor binder.
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        return BaseCompatibility.getInstance().createCursorBinder(cursor, sql);
    }

    public final Cursor queryDistinct(String table, String[] columns, String selection, String[] selectionArgs) {
        long startTimeMs = 0;
        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        Cursor cursor = this.database.query(true, table, columns, selection, selectionArgs, null, null, null, null);

        // Stays null in release builds, so the binder then gets no SQL text.
        String sql = null;
        if (ServerHosts.nonReleaseBuild) {
            try {
                // The text is rebuilt only for logging. A failure while building or logging it is
                // caught, so the cursor already obtained is still returned.
                sql = SQLiteQueryBuilder.buildQueryString(true, table, columns, selection + TimedDatabase.formatColumns(selectionArgs), null, null, null, null);
                logElapsed(sql, startTimeMs);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }

        return BaseCompatibility.getInstance().createCursorBinder(cursor, sql);
    }

    public final Cursor queryOrdered(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        long startTimeMs = 0;

        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        Cursor cursor = this.database.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);

        String sql = null;
        if (ServerHosts.nonReleaseBuild) {
            try {
                // Same as queryDistinct but without DISTINCT, with ORDER BY and LIMIT carried into
                // the logged text.
                sql = SQLiteQueryBuilder.buildQueryString(false, table, columns, selection + TimedDatabase.formatColumns(selectionArgs), null, null, orderBy, limit);

                logElapsed(sql, startTimeMs);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }

        return BaseCompatibility.getInstance().createCursorBinder(cursor, sql);
    }

    public final SQLiteDatabase getDatabase() {
        return this.database;
    }

    public final void execSql(String sql) {
        long startTimeMs = 0L;
        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        this.database.execSQL(sql);
        if (ServerHosts.nonReleaseBuild) logElapsed(sql, startTimeMs);
    }

    public final long insertOrThrow(String table, ContentValues values) {
        long startTimeMs = 0L;
        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        long retVal = this.database.insertOrThrow(table, null, values);

        if (ServerHosts.nonReleaseBuild)
            logElapsed(String.format("INSERT INTO %s VALUES %s", new Object[]{table, values}), startTimeMs);

        return retVal;
    }

    /** Same as queryGrouped. */
    public final Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy) {
        return queryGrouped(table, columns, selection, selectionArgs, groupBy, orderBy);
    }

    /** Same as execSql. */
    public final void execSQL(String sql) {
        execSql(sql);
    }

    public final Cursor queryGrouped(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy) {
        long startTimeMs = 0L;
        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        // Groups without a HAVING clause. The overload used here takes no limit.
        Cursor cursor = this.database.query(table, columns, selection, selectionArgs, groupBy, null, orderBy);

        String sql = null;
        if (ServerHosts.nonReleaseBuild) {
            try {
                sql = SQLiteQueryBuilder.buildQueryString(false, table, columns, selection + TimedDatabase.formatColumns(selectionArgs), groupBy, null, orderBy, null);

                logElapsed(sql, startTimeMs);
            } catch (Exception e) {
                Logger.warn(e);
            }
        }

        return BaseCompatibility.getInstance().createCursorBinder(cursor, sql);
    }

    public final void beginTransaction() {
        if (ServerHosts.nonReleaseBuild) {
            // The start time is taken before the real begin, so the measured span includes any
            // wait to start the transaction.
            this.transactionStartMs = System.currentTimeMillis();
            Logger.verbose(LogCategory.SQL, true, "++beginTransaction");
        }
        this.database.beginTransaction();
    }

    public final long replace(String table, ContentValues values) {
        long startTimeMs = 0;
        if (ServerHosts.nonReleaseBuild) startTimeMs = System.currentTimeMillis();

        long retVal = this.database.replace(table, null, values);

        // Logging errors are caught here so that the replace result, already produced, is still
        // returned.
        try {
            if (ServerHosts.nonReleaseBuild)
                logElapsed(String.format("INSERT OR REPLACE INTO %s VALUES %s", new Object[]{table, values}), startTimeMs);
        } catch (Exception e) {
            Logger.warn(e);
        }

        return retVal;
    }

    public final void endTransaction() {
        if (ServerHosts.nonReleaseBuild) {
            // Measured before the real endTransaction runs, so commit or rollback time is not
            // included.
            final long elapsedMs = System.currentTimeMillis() - this.transactionStartMs;
            if (elapsedMs > this.slowQueryThresholdMs) {
                Logger.error(LogCategory.SQL, String.format("--endTransaction [%sms]", new Object[]{Long.valueOf(elapsedMs)}));
            } else {
                Logger.verbose(LogCategory.SQL, true, String.format("--endTransaction [%sms]", new Object[]{Long.valueOf(elapsedMs)}));
            }
        }
        this.database.endTransaction();
    }

    public final void close() {
        this.database.close();
    }

    public final boolean isOpen() {
        return this.database.isOpen();
    }

    @Override
    public boolean equals(Object o) {
        // Matches another wrapper over the same database, or the bare SQLiteDatabase itself.
        // hashCode below uses the same database, so equal wrappers hash alike.
        if (o instanceof TimedDatabase) return this.database.equals(((TimedDatabase) o).database);
        return this.database.equals(o);
    }

    public final void setTransactionSuccessful() {
        this.database.setTransactionSuccessful();
    }

    @Override
    public int hashCode() {
        return this.database.hashCode();
    }

    @Override
    public String toString() {
        return this.database.toString();
    }
}
