/*
 * Opens and shares one writable SQLite database through a lazily built singleton, creating tables
 * from a raw schema resource on first open and migrating older layouts on upgrade. getInstance
 * builds the helper and calls getWritableDatabase, which triggers onCreate or onUpgrade, then
 * registers it so onFinished can close the handle and clear the singleton; the next getInstance
 * reopens it. Migration progress is kept in a one-row schema_migrations table apart from the
 * helper version: onUpgrade reads it, runs every fall-through step from that point on, and records
 * 13. insert, insertOrThrow and getDatabase expose the open handle to callers.
 */
package com.kakao.talk.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.device.AppPreferences;
import com.kakao.skeleton.log.Logger;

import java.io.IOException;
import org.apache.commons.io.IOUtils;

public class TalkDatabase extends SQLiteOpenHelper implements Finishable {
    /**
     * Set only in getInstance after getWritableDatabase succeeds; closed by onFinished.
     */
    private SQLiteDatabase database;
    private static TalkDatabase instance;
    /**
     * Loaded in the constructor, before getInstance calls getWritableDatabase, because onCreate
     * reads it.
     */
    private String schemaSql;

    private TalkDatabase(Context context) throws IOException {
        // The file is the one KakaoTalkDatabase opens (and migrates) at version 58 when the app
        // starts; a lower version here would make every later open fail as a downgrade. Migrations
        // still key on the stored schema_migrations row (13 in writeSchemaVersion and onUpgrade).
        super(context, "KakaoTalk.db", null, 58);
        schemaSql = context.getResources().getString(R.raw.schema);
        schemaSql = IOUtils.toString(context.getResources().openRawResource(R.raw.schema));
    }

    /**
     * Static synchronized, so it holds the same class monitor as onFinished and a close cannot
     * interleave with a reopen. A new helper is built whenever there is no instance or its handle
     * was closed.
     */
    public static final synchronized TalkDatabase getInstance() {
        if (instance == null || instance.database == null || !instance.database.isOpen()) {
            try {
                instance = new TalkDatabase(GlobalApplication.getInstance());
                try {
                    // This call is where SQLiteOpenHelper runs onCreate or onUpgrade, so a schema
                    // or migration failure surfaces here.
                    instance.database = instance.getWritableDatabase();
                    GlobalApplication.getInstance().registerFinishable(instance);
                } catch (SQLiteException e) {
                    Logger.warnStack("Could not create and/or open the database [ KakaoTalk.db ] that will be used for reading and writing.", e);
                    if (instance != null && instance.database != null) {
                        try {
                            instance.database.close();
                        } catch (Exception e1) {
                            //ignore
                        }
                    }
                    // On an open failure the singleton is dropped and null is returned; an
                    // exception from the constructor is only logged and leaves instance as it was,
                    // so callers can receive null.
                    instance = null;
                }
            } catch (Exception e) {
                Logger.errorStack(e);
            }
        }
        return instance;
    }

    /**
     * Called by the helper for a database file that has no version yet.
     */
    public void onCreate(SQLiteDatabase database) {
        Logger.info("Trying to create database table because it isn't existed [ KakaoTalk.db ].");
        try {
            // Splitting on ';' means no schema statement may contain a semicolon itself, such as
            // in a string literal or trigger body; blank fragments, like the text after the last
            // ';', are skipped.
            String[] sqls = schemaSql.split(";");
            for (String sql : sqls) {
                String trimmedSql = sql.trim();
                if (!trimmedSql.equals("")) {
                    database.execSQL(trimmedSql);
                    Logger.debug("execSQL : " + trimmedSql);
                }
            }
            // Recording 13 here means a later onUpgrade on this file finds no migration steps to
            // run.
            writeSchemaVersion(database);
        } catch (SQLException e) {
            Logger.warnStack("Cound not create the database table according to the SQL statement [ KakaoTalk.db ].", e);
            // Rethrowing makes getWritableDatabase fail, and the helper's transaction around
            // onCreate rolls back the partly created tables.
            throw e;
        }

    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Table creation, every migration step and the version write commit together; any
        // exception skips setTransactionSuccessful, so endTransaction rolls all of it back and the
        // stored version stays at its old value.
        database.beginTransaction();
        try {

            Logger.info("Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
            // These three tables are ensured on every upgrade, whether or not migration is needed;
            // schema_migrations must exist before the query below reads it.
            database.execSQL("CREATE TABLE IF NOT EXISTS schema_migrations (" +
                    "'version' TEXT NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS ip_table (" +
                    "'host' TEXT PRIMARY KEY," +
                    "'ips' TEXT NOT NULL," +
                    "'created_at' INTEGER NOT NULL" +
                    ")");
            database.execSQL("CREATE TABLE IF NOT EXISTS recently_emoticons (" +
                    "'emoticon_id' INTEGER PRIMARY KEY, " +
                    "'last_used_at' INTEGER, " +
                    "'count_used' INTEGER, " +
                    "'v' TEXT" +
                    ")");

            Cursor migrationCursor = database.query("schema_migrations", null, null, null, null, null, null, "1");
            // Reads only the first row; an empty table gives -1. The value stored as integer 13 in
            // the TEXT column reads back through getInt as 13.
            int oldMigrationVersion = migrationCursor.moveToFirst() ? migrationCursor.getInt(migrationCursor.getColumnIndex("version")) : -1;
            migrationCursor.close();

            Logger.infoArgs("oldMigrationVersion %d    oldVersion %d   newVersion %d", new Object[]{oldMigrationVersion, oldVersion, newVersion});

            // Any stored value of 13 or more skips migration and leaves the version row untouched.
            if (oldMigrationVersion >= 13) {
                Logger.info("no database migration needed");
            } else {

                // Each case intentionally falls through so that all later migrations are applied too.
                switch (oldMigrationVersion) {
                    // Trace: a stored 7 enters at case 7, adds the four "v" columns, falls through
                    // cases 8 to 12, then writeSchemaVersion records 13; -1 runs every step. A
                    // value matching no case, such as -5, runs no step but still records 13.
                    case -1:
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        // The hasColumn guards let a step run against a database that already has
                        // the column without a duplicate-column error. The index rebuild runs only
                        // together with the favorite column; DROP INDEX has no IF EXISTS, so a
                        // missing chat_logs_index1 throws and the whole upgrade rolls back.
                        if (!hasColumn(database, "friends", "favorite")) {
                            execLogged(database, "ALTER TABLE friends ADD favorite INTEGER NOT NULL DEFAULT 0");
                            execLogged(database, "DROP INDEX chat_logs_index1");
                            execLogged(database, "CREATE UNIQUE INDEX chat_logs_index1 ON chat_logs(chat_id, id)");
                        }

                        if (!hasColumn(database, "friends", "uuid")) {
                            execLogged(database, "ALTER TABLE friends ADD uuid TEXT");
                        }

                        if (!hasColumn(database, "chat_rooms", "type")) {
                            execLogged(database, "ALTER TABLE chat_rooms ADD type TEXT");
                        }
                    case 6:
                        if (!hasColumn(database, "friends", "full_profile_image_url")) {
                            execLogged(database, "ALTER TABLE friends ADD full_profile_image_url TEXT");
                        }
                    case 7:
                        if (!hasColumn(database, "friends", "v")) {
                            execLogged(database, "ALTER TABLE friends ADD v TEXT");
                        }
                        if (!hasColumn(database, "chat_rooms", "v")) {
                            execLogged(database, "ALTER TABLE chat_rooms ADD v TEXT");
                        }
                        if (!hasColumn(database, "chat_logs", "v")) {
                            execLogged(database, "ALTER TABLE chat_logs ADD v TEXT");
                        }
                        if (!hasColumn(database, "chat_sending_logs", "v")) {
                            execLogged(database, "ALTER TABLE chat_sending_logs ADD v TEXT");
                        }
                    case 8:
                    case 9:
                        if (!hasColumn(database, "friends", "nick_name")) {
                            execLogged(database, String.format("ALTER TABLE friends ADD %s TEXT", "nick_name"));
                        }

                        // Unlike the column steps this has no guard and empties the title of every
                        // chat_rooms row each time the step runs.
                        execLogged(database, String.format("UPDATE chat_rooms SET %s=''", "title"));
                    case 10:
                        String hashedPassword = AppPreferences.getInstance().getHashedPassword();
                        if (!StringUtils.isBlank(hashedPassword) && hashedPassword.length() == 4) {
                            AppPreferences.getInstance().setHashedPassword(hashedPassword);
                        }
                    case 11:
                        if (!hasColumn(database, "chat_rooms", "last_read_log_id")) {
                            execLogged(database, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", "last_read_log_id"));
                        }

                        if (!hasColumn(database, "chat_rooms", "last_update_seen_id")) {
                            execLogged(database, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", "last_update_seen_id"));
                        }
                    case 12:
                        if (!hasColumn(database, "chat_rooms", "ext")) {
                            execLogged(database, String.format("ALTER TABLE chat_rooms ADD %s TEXT", "ext"));
                        }

                        if (!hasColumn(database, "friends", "ext")) {
                            execLogged(database, String.format("ALTER TABLE friends ADD %s TEXT", "ext"));
                        }

                        if (!hasColumn(database, "friends", "user_type")) {
                            execLogged(database, String.format("ALTER TABLE friends ADD %s INTEGER", "user_type"));
                        }

                        if (!hasColumn(database, "chat_rooms", "display_members")) {
                            execLogged(database, String.format("ALTER TABLE chat_rooms ADD %s TEXT", "display_members"));
                        }

                        if (!hasColumn(database, "chat_rooms", "active_members_count")) {
                            execLogged(database, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", "active_members_count"));
                        }
                }
                // Runs after any migration path, so the next upgrade starts from 13.
                writeSchemaVersion(database);
                Logger.infoArgs("Upgraded from %s to %s", new Object[]{oldVersion, newVersion});
            }
            database.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            throw ex;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes every existing row first, so the table ends with a single value of 13, the level
     * onUpgrade treats as current.
     */
    private static void writeSchemaVersion(SQLiteDatabase database) {
        database.delete("schema_migrations", null, null);
        ContentValues schemaVersionValues = new ContentValues(1);
        schemaVersionValues.put("version", Integer.valueOf(13));
        database.insert("schema_migrations", null, schemaVersionValues);
    }

    private static void execLogged(SQLiteDatabase database, String sql) {
        database.execSQL(sql);
        Logger.debugArgs("execSQL %s", new Object[]{sql});
    }

    /**
     * Queries at most one row and takes the cursor's column names, which come from the table
     * definition even when the table is empty. A missing table makes the query throw, aborting
     * onUpgrade. Matching uses String.equals and is case-sensitive, so "Favorite" would not match
     * "favorite".
     */
    private static boolean hasColumn(SQLiteDatabase database, String tablename, String columnName) {
        Logger.debugArgs("havingColumn with tablename(%s) , columnName(%s)", new Object[]{tablename, columnName});
        Cursor columnCursor = database.query(tablename, null, null, null, null, null, null, "1");
        String[] columns = columnCursor.getColumnNames();
        columnCursor.close();
        for (String column : columns) {
            Logger.debugArgs("cheking has column -> %s", new Object[]{column});
            if (column.equals(columnName)) {
                Logger.debug("hasColumn");
                return true;
            }
        }
        Logger.debug("doesn't have column");
        return false;
    }

    /**
     * Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does; it uses
     * the handle opened in getInstance.
     */
    public final long insert(String tablename, ContentValues content) {
        return database.insert(tablename, null, content);
    }

    /**
     * Same as insert, but a failure throws SQLException instead of returning -1.
     */
    public final long insertOrThrow(String tablename, ContentValues content) {
        return database.insertOrThrow(tablename, null, content);
    }

    /**
     * The shared handle becomes unusable after onFinished until the next getInstance call opens a
     * new one.
     */
    public final SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public final void onFinished() {
        synchronized (TalkDatabase.class) {
            Logger.info("Closing the database [ KakaoTalk.db ].");
            if (database != null) {
                try {
                    database.close();
                } catch (Exception e) {
                    Logger.errorStack(e);
                }
            }
            // Clearing the singleton makes the next getInstance build a new helper and register it
            // again.
            instance = null;
        }
    }

}
