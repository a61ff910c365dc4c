/*
 * Opens a SQLite database whose schema comes from a raw resource, keeps the schema level in a
 * one-row schema_migrations table, and keeps one file copy of the database in the app files
 * directory for recovery. Construction restores that copy when the live database file is missing
 * or empty. onCreate runs the schema script and records version 58. onUpgrade reads the recorded
 * level and, inside a transaction, passes older databases to the subclass's migrate. Subclasses
 * supply migrate and may override onRestored, which runs after a restore.
 */
package com.kakao.skeleton.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import lib.common.io.util.FileHelper;
import lib.common.io.util.StreamHelper;

public abstract class BaseDatabaseHelper extends SQLiteOpenHelper implements Action {
    private Context context;
    private TimedDatabase database;
    private String databaseName;
    private String createSql;
    /**
     * Fixed at 58, the same number passed to SQLiteOpenHelper, so the framework's upgrade trigger
     * and the level written to schema_migrations stay in step.
     */
    private int version;

    public BaseDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, 58);
        this.context = context;
        this.version = 58;
        this.databaseName = databaseName;
        this.createSql = context.getResources().getString(R.raw.schema);
        // Schema creation statements, separated by ';'
        this.createSql = StreamHelper.readString(context.getResources().openRawResource(R.raw.schema));

        File databaseFile = getDatabaseFile();
        File backupFile = getBackupFile();
        // Restores only when the live file is absent or zero bytes and a backup exists, so a
        // non-empty database is never replaced by the copy.
        if ((!databaseFile.exists() || databaseFile.length() == 0) && backupFile.exists()) {
            Logger.critical("Restore backup database file(%s)", backupFile.getAbsolutePath());
            try {
                File backup = getBackupFile();
                if (backup.exists()) {
                    File dbFile = getDatabaseFile();
                    Logger.debug("restore form %s, to %s, %s bytes", backup.getAbsolutePath(), dbFile.getAbsolutePath(), backup.length());
                    FileHelper.overwrite(backup, dbFile);
                }

                // The backup is deleted after copying. If overwrite throws, control goes to the
                // catch below first, and the backup file stays in place.
                deleteBackup();
                onRestored();
            } catch (Exception e) {
                Logger.warn(e);
            }
        }
    }

    /**
     * Reads the first row only and returns -1 when the table has no row, which onUpgrade treats as
     * lower than any version.
     */
    protected static int readSchemaVersion(SQLiteDatabase db) {
        Cursor c = db.query("schema_migrations", null, null, null, null, null, null, "1");
        int version = (c.moveToFirst()) ? c.getInt(c.getColumnIndex("version")) : -1;
        c.close();
        return version;
    }

    protected static void executeSql(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
        Logger.debug("execSQL %s", sql);
    }

    /**
     * The query is capped at one row and is used only for its column names, which the cursor
     * reports even when the table is empty. Names are matched with equals, so the match is
     * case-sensitive.
     */
    protected static boolean hasColumn(SQLiteDatabase db, String tablename, String columnName) {
        Logger.debug("havingColumn with tablename(%s) , columnName(%s)", tablename, columnName);
        Cursor c = db.query(tablename, null, null, null, null, null, null, "1");
        try {
            for (String column : c.getColumnNames()) {
                Logger.debug("cheking has column -> %s", column);
                if (column.equals(columnName)) {
                    Logger.verbose("hasColumn");
                    return true;
                }
            }
            Logger.debug("doesn't have column -> %s", columnName);
            return false;
        } finally {
            c.close();
        }
    }

    protected abstract void migrate(SQLiteDatabase db, int oldMigrationVersion);

    protected void onRestored() {
    }

    /**
     * Deleting every row before inserting keeps the table at one row, so the single-row read in
     * readSchemaVersion sees this value.
     */
    protected static void writeSchemaVersion(SQLiteDatabase db, int version) {
        db.delete("schema_migrations", null, null);

        ContentValues data = new ContentValues(1);
        data.put("version", version);
        db.insert("schema_migrations", null, data);
        Logger.warn("SCHEMA_MIGRATIONS %s", version);
    }

    public final int getVersion() {
        return this.version;
    }

    /**
     * A failure while removing the backup is logged and does not stop the database itself from
     * being deleted.
     */
    public final void deleteDatabase() {
        try {
            deleteBackup();
        } catch (Exception e) {
            Logger.warn(e);
        }
        context.deleteDatabase(databaseName);
    }

    protected final void deleteBackup() {
        FileHelper.delete(getBackupFile());
    }

    public final File getDatabaseFile() {
        return context.getDatabasePath(databaseName);
    }

    /**
     * The name is fixed and does not depend on databaseName, so every instance uses this same
     * backup file.
     */
    public final File getBackupFile() {
        return new File(context.getFilesDir(), "d.backup");
    }

    /**
     * Copies only a non-empty file, and removes any older backup first so the new copy replaces it
     * whole.
     */
    public final void backup() {
        File databaseFile = getDatabaseFile();
        if (databaseFile != null && databaseFile.exists() && databaseFile.length() > 0) {
            File backup = getBackupFile();
            if (backup.exists()) {
                FileHelper.delete(backup);
            }

            Logger.warn("backup form %s, to %s, %s bytes", databaseFile.getAbsolutePath(), backup.getAbsolutePath(), databaseFile.length());
            FileHelper.copy(databaseFile, backup);
        } else {
            Logger.info("skipped backup database because database is empty");
        }
    }

    public final long insertOrThrow(String table, ContentValues values) {
        return getDatabase().insertOrThrow(table, values);
    }

    public final long insert(String table, ContentValues values) {
        return getDatabase().insert(table, values);
    }

    public final long replace(String table, ContentValues values) {
        return getDatabase().replace(table, values);
    }

    /**
     * Passing "1" as the where clause deletes every row and still makes SQLite report how many
     * rows were removed.
     */
    public final int deleteAllRows(String tableName) {
        return getDatabase().delete(tableName, "1", null);
    }

    public TimedDatabase getDatabase() {
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("Trying to create database table because it isn't existed [ " + this.databaseName + " ].");
        try {
            // Statements are split on every ';' with no parsing, so no schema statement may
            // contain ';' itself. Blank pieces, such as the one after the final ';', are skipped.
            String[] statements = this.createSql.split(";");
            for (String statement : statements) {
                statement = statement.trim();
                if (!statement.equals("")) {
                    db.execSQL(statement);
                    Logger.verbose("execSQL : " + statement);
                }
            }

            // Recording the version here gives a new database the level that onUpgrade compares
            // against later.
            writeSchemaVersion(db, this.version);
        } catch (SQLException e) {
            Logger.debug("Cound not create the database table according to the SQL statement [ " + this.databaseName
                    + " ].", e);
            // Rethrown after logging, so opening the database fails instead of going on with a
            // partial schema.
            throw e;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.beginTransaction();
        try {
            Logger.debug("Upgrading database from version " + oldVersion +
                    " to " + newVersion + ", which will destroy all old data");

            // Older databases may lack this table. Creating it first lets readSchemaVersion return
            // -1 instead of failing.
            db.execSQL("CREATE TABLE IF NOT EXISTS schema_migrations ('version' TEXT NOT NULL)");

            int oldMigrationVersion = readSchemaVersion(db);
            Logger.warn("oldMigrationVersion %d    oldVersion %d   newVersion %d", oldMigrationVersion, oldVersion, newVersion);
            // Example: a stored level of 55 is below 58, so migrate(db, 55) runs; a stored 58
            // skips migration. In both cases 58 is written back.
            if (oldMigrationVersion < this.version) {
                migrate(db, oldMigrationVersion);
                Logger.warn("Upgraded from %s to %s", oldVersion, newVersion);
            } else {
                Logger.debug("no database migration needed");
            }
            writeSchemaVersion(db, this.version);
            // Reached only when migration and the version write succeed. Any exception skips it,
            // so endTransaction rolls back both.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
