/*
 * Keeps one process-wide helper over the app's SQLite database file and upgrades that file's
 * schema. getInstance() opens the file for writing, wraps the handle in a TimedDatabase and
 * registers the helper with the application. It then hands the same object back until that handle
 * is found missing or closed. run(), and reset() which calls it, closes the handle and clears the
 * singleton so the next getInstance() opens a fresh one. migrate() walks a stored schema version
 * forward through a fall-through switch of table, column and index changes mixed with settings
 * updates, and backup() copies the file at most once a day unless forced.
 */
package com.kakao.talk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.database.BaseDatabaseHelper;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.cache.ChatRoomSqlDao;
import com.kakao.talk.db.model.cache.ProfileField;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatBgType;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.util.DateTimeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class KakaoTalkDatabase extends BaseDatabaseHelper {
    /**
     * Wrapped writable handle, null until getInstance() finishes opening it. Whether it is set and
     * open decides if getInstance() reuses this instance or builds a new one.
     */
    private TimedDatabase timedDatabase;

    /**
     * volatile so the unlocked first check in getInstance() reads the instance last published
     * under the lock. run() resets it to null.
     */
    private static volatile KakaoTalkDatabase instance = null;

    /**
     * Private, so getInstance() is the only place an instance is created.
     */
    private KakaoTalkDatabase(final Context context, final String filename) {
        super(context, filename);
    }

    /**
     * Double-checked lazy open that returns null when the file cannot be opened as an
     * SQLiteException. For example, on the first call instance is null, so under the lock a new
     * helper is built, its writable handle wrapped and registered, and that helper returned. Other
     * exceptions are only logged, and the method returns whatever instance is held at that point.
     */
    public static final KakaoTalkDatabase getInstance() {
        KakaoTalkDatabase current = instance;
        // Besides the first call, this also reopens after run() or after the handle was closed
        // elsewhere, because a closed handle fails isOpen().
        if (current == null || current.timedDatabase == null || !current.timedDatabase.isOpen()) {
            synchronized (KakaoTalkDatabase.class) {
                current = instance;
                // Rechecked under the class lock so two threads that both passed the first check
                // open the file only once.
                if (current == null || current.timedDatabase == null || !current.timedDatabase.isOpen()) {
                    try {
                        instance = new KakaoTalkDatabase(GlobalApplication.getInstance2(), "KakaoTalk.db");

                        try {
                            BaseCompatibility compatibility = BaseCompatibility.getInstance();
                            instance.timedDatabase = compatibility.createDatabaseHelper(instance.getWritableDatabase());

                            // Reached only after the handle is wrapped, so a helper whose open
                            // failed is never registered.
                            GlobalApplication.getInstance2().registerDatabase(instance);
                        } catch (SQLiteException e) {
                            Logger.info("Could not create and/or open the database [ KakaoTalk.db ] that will be used for reading and writing.", e);

                            // Closes whatever was opened and clears instance, so this call returns
                            // null and the next call tries the whole open again.
                            try {
                                if (instance != null && instance.timedDatabase != null)
                                    instance.timedDatabase.close();
                            } catch (Exception ex) {
                                // Do nothing
                            }

                            instance = null;
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                    // Re-read after the attempt because instance may have been set to null by the
                    // failure path above.
                    current = instance;
                }
            }
        }

        return current;
    }

    /**
     * Closes the wrapped handle, logging rather than throwing on failure, then clears the
     * singleton in every case. The field keeps the closed handle, and getInstance() replaces it
     * only by building a new instance.
     */
    @Override
    public final void run() {
        Logger.info("Closing the database [ KakaoTalk.db ].");
        if (timedDatabase != null) {
            try {
                timedDatabase.close();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
        instance = null;
    }

    /**
     * Same as run: drops the open handle so the next getInstance() opens the file again.
     */
    public final void reset() {
        run();
    }

    /**
     * Upgrades a database stored at oldVersion by entering the switch at that version and falling
     * through every later step, so steps must stay in ascending order. For example, oldVersion 55
     * deletes chat rooms with id 0, enables photo sync, saves the account id and adds friends.enc.
     * Versions with no case label (29, 30, 45 to 49, and 58 or above) match nothing, so only the
     * two tables created before the switch are ensured. Every column addition except item_id in
     * step 13 is guarded by hasColumn, so rerunning a step on a schema that already has the column
     * adds nothing.
     */
    @Override
    protected final void migrate(SQLiteDatabase database, int oldVersion) {
        // These two run before the switch, so they apply even to versions that match no case.
        database.execSQL("CREATE TABLE IF NOT EXISTS ip_table ('host' TEXT PRIMARY KEY,'ips' TEXT NOT NULL,'created_at' INTEGER NOT NULL)");
        // Created here without item_id. Step 13 adds that column for databases entering at 13 or
        // below.
        database.execSQL("CREATE TABLE IF NOT EXISTS recently_emoticons ('emoticon_id' INTEGER PRIMARY KEY, 'last_used_at' INTEGER, 'count_used' INTEGER, 'v' TEXT)");

        StringBuilder sb;
        // cases fall through, so an old version runs every later step in order
        switch (oldVersion) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The chat_logs_index1 rebuild as a unique (chat_id, id) index sits inside this
                // guard, so it happens only in the run that adds favorite.
                if (!hasColumn(database, "friends", "favorite")) {
                    executeSql(database, "ALTER TABLE friends ADD favorite INTEGER NOT NULL DEFAULT 0");
                    executeSql(database, "DROP INDEX chat_logs_index1");
                    executeSql(database, "CREATE UNIQUE INDEX chat_logs_index1 ON chat_logs(chat_id, id)");
                }
                if (!hasColumn(database, "friends", "uuid")) {
                    executeSql(database, "ALTER TABLE friends ADD uuid TEXT");
                }
                if (!hasColumn(database, "chat_rooms", "type")) {
                    executeSql(database, "ALTER TABLE chat_rooms ADD type TEXT");
                }
            case 6:
                if (!hasColumn(database, "friends", "full_profile_image_url")) {
                    executeSql(database, "ALTER TABLE friends ADD full_profile_image_url TEXT");
                }
            case 7:
                if (!hasColumn(database, "friends", "v")) {
                    executeSql(database, "ALTER TABLE friends ADD v TEXT");
                }
                if (!hasColumn(database, "chat_rooms", "v")) {
                    executeSql(database, "ALTER TABLE chat_rooms ADD v TEXT");
                }
                if (!hasColumn(database, "chat_logs", "v")) {
                    executeSql(database, "ALTER TABLE chat_logs ADD v TEXT");
                }
                if (!hasColumn(database, "chat_sending_logs", "v")) {
                    executeSql(database, "ALTER TABLE chat_sending_logs ADD v TEXT");
                }
            // Version 8 has no step of its own and falls straight into step 9.
            case 8:

            case 9:
                if (!hasColumn(database, "friends", "nick_name")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s TEXT", "nick_name"));
                }

            case 10:
                String hashedPhone = AppSettings.getInstance().getHashedPhone();

                if (!StringUtils.isBlank(hashedPhone) && hashedPhone.length() == 4)
                    AppSettings.getInstance().setHashedPhone(hashedPhone);
            case 11:

                if (!hasColumn(database, "chat_rooms", "last_read_log_id")) {
                    executeSql(database, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", "last_read_log_id"));
                }
                if (!hasColumn(database, "chat_rooms", "last_update_seen_id")) {
                    executeSql(database, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", "last_update_seen_id"));
                }
            case 12:

                if (!hasColumn(database, "chat_rooms", "ext")) {
                    executeSql(database, String.format("ALTER TABLE chat_rooms ADD %s TEXT", "ext"));
                }
                if (!hasColumn(database, "friends", "ext")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s TEXT", "ext"));
                }
                if (!hasColumn(database, "friends", "user_type")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s INTEGER", "user_type"));
                }

                if (!hasColumn(database, "chat_rooms", "active_members_count")) {
                    executeSql(database, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", "active_members_count"));
                }
            case 13:
                // The one column addition with no hasColumn guard. Existing rows get the default
                // '0'.
                executeSql(database, "ALTER TABLE recently_emoticons ADD item_id TEXT DEFAULT '0';");

                sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS item ( ");
                sb.append("  'id' TEXT PRIMARY KEY,");
                sb.append("  'category' INTEGER NOT NULL,");
                sb.append("  'set_order' INTEGER,");
                sb.append("  'dw_complete' TEXT,");
                sb.append("  'sv' BLOB,");
                sb.append("  'v' TEXT");
                sb.append(")");
                executeSql(database, sb.toString());

                sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS item_resource ( ");
                sb.append("\t'_id' INTEGER PRIMARY KEY AUTOINCREMENT,");
                sb.append("\t'item_category' INTEGER NOT NULL, ");
                sb.append("\t'item_id' TEXT NOT NULL, ");
                sb.append("\t'sv' BLOB,");
                sb.append("\t'v' TEXT");
                sb.append(")");
                executeSql(database, sb.toString());

            case 14:
            case 15:
                if (!hasColumn(database, "friends", "story_user_id")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s INTEGER", "story_user_id"));
                }

                // Indexes chat_logs on (chat_id, type).
                executeSql(database, String.format("CREATE INDEX IF NOT EXISTS chat_logs_index4 on chat_logs(%s, %s)", "chat_id", "type"));

                executeSql(database, "CREATE TABLE IF NOT EXISTS track_logs ('_id' INTEGER PRIMARY KEY AUTOINCREMENT, 'date' TEXT, 'page_id' TEXT, 'action_id' INTEGER, 'count' INTEGER NOT NULL DEFAULT 1, 'metadata' TEXT)");
                // Unique over (date, page_id, action_id, metadata), so track_logs can hold one row
                // per combination, with count starting at 1.
                executeSql(database, "CREATE UNIQUE INDEX IF NOT EXISTS track_logs_index1 ON track_logs(date, page_id, action_id, metadata)");

            case 16:
                if (!hasColumn(database, "friends", "account_id")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s INTEGER", "account_id"));
                }

                if (!hasColumn(database, "friends", "linked_services")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s TEXT", "linked_services"));
                }

            case 17:
            case 18:
                if (!hasColumn(database, "chat_rooms", "meta")) {
                    executeSql(database, String.format("ALTER TABLE chat_rooms ADD %s TEXT", "meta"));
                }

            case 19:
                if (!hasColumn(database, "chat_rooms", "is_hint")) {
                    executeSql(database, String.format("ALTER TABLE chat_rooms ADD %s INTEGER", "is_hint"));
                }

            case 20:

                if (!hasColumn(database, "friends", "hidden")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s INTEGER", "hidden"));
                }

                DeviceIdentifier.getInstance().setPreviousUuid(DeviceIdentifier.getInstance().getAndroidIdUuid());
            case 21:
                sb = new StringBuilder();
                // First apps layout, keyed by package_name. Step 25 drops it, and steps 34, 35 and
                // 50 drop and rebuild apps again.
                sb.append("CREATE TABLE IF NOT EXISTS apps ( ");
                sb.append("\t'package_name' TEXT PRIMARY KEY,");
                sb.append("\t'title' TEXT, ");
                sb.append("\t'icon_url' TEXT, ");
                sb.append("\t'v' TEXT ");
                sb.append(")");
                executeSql(database, sb.toString());
            case 22:
            case 23:

                if (!hasColumn(database, "chat_logs", "deleted_at")) {
                    executeSql(database, String.format("ALTER TABLE chat_logs ADD %s INTEGER NOT NULL DEFAULT 0", "deleted_at"));
                }
                executeSql(database, String.format("CREATE INDEX IF NOT EXISTS chat_logs_index5 on chat_logs(%s, %s)",
                        "chat_id", "deleted_at"));

            case 24:
                if (!hasColumn(database, "chat_rooms", "private_meta")) {
                    executeSql(database, String.format("ALTER TABLE chat_rooms ADD %s TEXT", "private_meta"));
                }

                // Runs over every chat room: private_meta becomes the text '{"' +
                // ProfileField.NAME key + '"="' + old title + '"}' and title is blanked. For
                // example, title Team gives {"key"="Team"} with the NAME key in place of key. A
                // NULL title makes the whole SQLite concatenation NULL, so that room's
                // private_meta becomes NULL.
                executeSql(database, String.format("UPDATE %s SET %s='{\"%s\"=\"' || title || '\"}', title=''",
                        "chat_rooms", "private_meta", ProfileField.NAME.getValue()));

            case 25:
                // Dropping apps discards its rows. No step in this method inserts into apps, so a
                // database entering at 25 or below ends with the step-50 layout and an empty apps
                // table.
                executeSql(database, "DROP TABLE IF EXISTS apps;");

                sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS apps ( ");
                sb.append("\t'_id' INTEGER PRIMARY KEY,");
                sb.append("\t'id' INTEGER UNIQUE, ");
                sb.append("\t'name' TEXT, ");
                sb.append("\t'scheme' TEXT, ");
                sb.append("\t'profile_image_url' TEXT, ");
                sb.append("\t'run_url' TEXT, ");
                sb.append("\t'type' TEXT, ");
                sb.append("\t'is_installed' INTEGER, ");
                sb.append("\t'created_at' INTEGER, ");
                sb.append("\t'is_recommended' INTEGER, ");
                sb.append("\t'v' TEXT ");
                sb.append(")");
                executeSql(database, sb.toString());

                AppSettings.getInstance().setLockScreenEnabled(true);

                // A failure here is only logged, so the remaining steps still run.
                try {
                    executeSql(database, String.format("DELETE FROM %s WHERE %s IS NULL", "chat_rooms", "id"));
                } catch (Exception e) {
                    Logger.warn(e);
                }

            case 26:
                if (!hasColumn(database, "friends", "phonetic_name")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s TEXT", "phonetic_name"));
                }
                // Adds keyword to the step-25 apps layout. That table is replaced again in step 34
                // for every database that reaches this line.
                if (!hasColumn(database, "apps", "keyword")) {
                    executeSql(database, String.format("ALTER TABLE apps ADD %s TEXT", "keyword"));
                }
            case 27:
            case 28:
            // Case 31 directly follows 28. Stored versions 29 and 30 have no label, so they skip
            // the whole switch.
            case 31:

                if (!hasColumn(database, "friends", "member_type")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s INTEGER DEFAULT 1 NOT NULL", "member_type"));
                }

                if (!hasColumn(database, "friends", "involved_chat_ids")) {
                    executeSql(database, String.format("ALTER TABLE friends ADD %s TEXT", "involved_chat_ids"));
                }

                if (!hasColumn(database, "friends", "contact_name")) {
                    executeSql(database, String.format("ALTER TABLE %s ADD %s TEXT", "friends", "contact_name"));
                }

                executeSql(database, String.format("CREATE INDEX IF NOT EXISTS friends_index7 on %s(%s)", "friends", "member_type"));

                // The index is dropped before its table. Both use IF EXISTS, so databases that
                // never had chat_members pass.
                executeSql(database, "DROP INDEX IF EXISTS chat_members_index1");
                executeSql(database, "DROP TABLE IF EXISTS chat_members");

                AppSettings.getInstance().syncAlarmPreferences();

                if (ThemeManager.getInstance().isCustomThemeSelected()) {
                    ChatRoomBackground.getInstance().setBgType(-123456789L, ChatBgType.Theme);
                }
            case 32:
                LocoConfigLoader.getInstance();
                LocoConfigLoader.reloadSettings();

            case 33:
                if (!hasColumn(database, "chat_rooms", "last_chat_log_type")) {
                    // Existing rows receive the default 1 for last_chat_log_type.
                    executeSql(database, String.format("ALTER TABLE %s ADD %s INTEGER DEFAULT 1", "chat_rooms", "last_chat_log_type"));
                }
            case 34:
                executeSql(database, "DROP INDEX IF EXISTS apps_index1");
                executeSql(database, "DROP TABLE IF EXISTS apps;");

                sb = new StringBuilder();
                // Step-34 layout, which adds keyword and promotion and indexes the id column. Step
                // 35 replaces created_at with executed_at, and step 50 folds in the package_name
                // and new_badge columns added in between.
                sb.append("CREATE TABLE IF NOT EXISTS apps ( ");
                sb.append("\t'_id' INTEGER PRIMARY KEY,");
                sb.append("\t'id' INTEGER UNIQUE, ");
                sb.append("\t'name' TEXT, ");
                sb.append("\t'scheme' TEXT, ");
                sb.append("\t'profile_image_url' TEXT, ");
                sb.append("\t'run_url' TEXT, ");
                sb.append("\t'keyword' TEXT, ");
                sb.append("\t'type' TEXT, ");
                sb.append("\t'is_installed' INTEGER, ");
                sb.append("\t'created_at' INTEGER, ");
                sb.append("\t'promotion' INTEGER, ");
                sb.append("\t'v' TEXT ");
                sb.append(")");
                executeSql(database, sb.toString());
                executeSql(database, "CREATE UNIQUE INDEX IF NOT EXISTS apps_index1 ON apps(id)");
            case 35:
                executeSql(database, "DROP INDEX IF EXISTS apps_index1");
                executeSql(database, "DROP TABLE IF EXISTS apps;");

                sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS apps ( ");
                sb.append("\t'_id' INTEGER PRIMARY KEY,");
                sb.append("\t'id' INTEGER UNIQUE, ");
                sb.append("\t'name' TEXT, ");
                sb.append("\t'scheme' TEXT, ");
                sb.append("\t'profile_image_url' TEXT, ");
                sb.append("\t'run_url' TEXT, ");
                sb.append("\t'keyword' TEXT, ");
                sb.append("\t'type' TEXT, ");
                sb.append("\t'is_installed' INTEGER, ");
                sb.append("\t'executed_at' INTEGER, ");
                sb.append("\t'promotion' INTEGER, ");
                sb.append("\t'v' TEXT ");
                sb.append(")");
                executeSql(database, sb.toString());
                executeSql(database, "CREATE UNIQUE INDEX IF NOT EXISTS apps_index1 ON apps(id)");
            case 36:

                if (!hasColumn(database, "apps", "new_badge")) {
                    executeSql(database, String.format("ALTER TABLE %s ADD %s INTEGER", "apps", "new_badge"));
                }
            case 37:
                // Runs only on schemas that have last_chat_log. Any failure is logged and the
                // migration goes on.
                if (hasColumn(database, "chat_rooms", "last_chat_log")) {
                    try {
                        ChatRoomSqlDao.fixMvoipLastMessage(database);
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                }
            case 38:
                if (!hasColumn(database, "apps", "package_name")) {
                    executeSql(database, String.format("ALTER TABLE %s ADD %s TEXT", "apps", "package_name"));
                }
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
                // Versions 39 to 44 share this step. 45 to 49 have no label and match nothing.
                if (!hasColumn(database, "chat_logs", "client_message_id")) {
                    executeSql(database, String.format("ALTER TABLE %s ADD %s INTEGER", "chat_logs", "client_message_id"));
                }
                if (!hasColumn(database, "chat_sending_logs", "client_message_id")) {
                    executeSql(database, String.format("ALTER TABLE %s ADD %s INTEGER", "chat_sending_logs", "client_message_id"));
                }
            case 50:
                // Final apps rebuild. It includes package_name and new_badge directly, so the
                // ALTERs from steps 36 and 38 are lost when the table is dropped here.
                executeSql(database, "DROP INDEX IF EXISTS apps_index1");
                executeSql(database, "DROP TABLE IF EXISTS apps;");

                sb = new StringBuilder();
                sb.append("CREATE TABLE IF NOT EXISTS apps ( ");
                sb.append("\t'_id' INTEGER PRIMARY KEY,");
                sb.append("\t'id' INTEGER UNIQUE, ");
                sb.append("\t'name' TEXT, ");
                sb.append("\t'scheme' TEXT, ");
                sb.append("\t'package_name' TEXT, ");
                sb.append("\t'profile_image_url' TEXT, ");
                sb.append("\t'run_url' TEXT, ");
                sb.append("\t'keyword' TEXT, ");
                sb.append("\t'type' TEXT, ");
                sb.append("\t'is_installed' INTEGER, ");
                sb.append("\t'executed_at' INTEGER, ");
                sb.append("\t'promotion' INTEGER, ");
                sb.append("\t'new_badge' INTEGER, ");
                sb.append("\t'v' TEXT ");
                sb.append(")");
                executeSql(database, sb.toString());
                executeSql(database, "CREATE UNIQUE INDEX IF NOT EXISTS apps_index1 ON apps(id)");
            case 51:
                sb = new StringBuilder();
                // One row per ssid, enforced by the UNIQUE constraint.
                sb.append("CREATE TABLE IF NOT EXISTS wifi_cache ( ");
                sb.append("\t'_id' INTEGER PRIMARY KEY,");
                sb.append(" 'ssid' TEXT UNIQUE,");
                sb.append(" 'host' TEXT,");
                sb.append(" 'port' INTEGER,");
                sb.append(" 'secure_type' INTEGER,");
                sb.append(" 'updated_at' INTEGER");
                sb.append(")");
                executeSql(database, sb.toString());
            case 52:
                sb = new StringBuilder();
                // One row per bssid. cache_id is a plain integer column with no declared reference
                // to wifi_cache.
                sb.append("CREATE TABLE IF NOT EXISTS wifi_cache_bssid ( ");
                sb.append("\t'_id' INTEGER PRIMARY KEY,");
                sb.append(" 'cache_id' INTEGER,");
                sb.append(" 'bssid' TEXT UNIQUE,");
                sb.append(" 'host' TEXT,");
                sb.append(" 'port' INTEGER,");
                sb.append(" 'secure_type' INTEGER,");
                sb.append(" 'updated_at' INTEGER");
                sb.append(")");
                executeSql(database, sb.toString());
            case 53:
                if (!hasColumn(database, "friends", "created_at")) {
                    executeSql(database, String.format("ALTER TABLE %s ADD %s INTEGER", "friends", "created_at"));
                }
            case 54:
                if (!hasColumn(database, "apps", "position")) {
                    executeSql(database, String.format("ALTER TABLE %s ADD %s INTEGER", "apps", "position"));
                }
            case 55:
                // Unconditional delete of chat rooms whose id is 0, run once for each database
                // entering at 55 or below.
                executeSql(database, String.format("DELETE FROM %s WHERE %s = 0", "chat_rooms", "id"));
                AppSettings.getInstance().setPhotoSyncEnabled(true);

            case 56:
                AppSettings.getInstance().saveAccountId();
            case 57:
                if (!hasColumn(database, "friends", "enc")) {
                    // Last step. A new step belongs in a new case after 57 so every older version
                    // falls through to it.
                    executeSql(database, String.format("ALTER TABLE %s ADD %s INTEGER", "friends", "enc"));
                }
        }
    }

    /**
     * Unless force is true, a non-empty backup file modified within the last 24 hours ends the
     * call early. Otherwise it calls backup() only when free space in the app files directory is
     * strictly larger than the database file. For example, with a 50 MB database and 40 MB free,
     * no copy is made and the existing backup is deleted; with exactly 50 MB free it is also
     * deleted.
     */
    public final void backup(boolean force) {
        File backupFile = KakaoTalkDatabase.getInstance().getBackupFile();

        // 최근 하루 안에 이미 백업했으면 중단
        if (!force && (backupFile.exists() && backupFile.length() > 0 && backupFile.lastModified() > System.currentTimeMillis() - 86400000L)) {
            Logger.debug("Skip backup database lastModified %s", DateTimeUtils.formatShortDateTime(backupFile.lastModified()));
            return;
        }

        Context context = GlobalApplication.getInstance2();
        AppManager.getInstance();
        long free = AppManager.getFreeSpace(context.getFilesDir());
        long db = KakaoTalkDatabase.getInstance().getDatabaseFile().length();

        if (free > db) {
            backup();
        } else {
            Logger.fatal("Can't backup database cause of insufficient space %s/%s", db, free);

            try {
                // Failure to delete is only logged, so backup(force) never throws from this
                // branch.
                deleteBackup();
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public final TimedDatabase getDatabase() {
        return timedDatabase;
    }

    @Override
    protected final void onRestored() {
        super.onRestored();

        AppSettings.getInstance().setBlockedFriendsShown(false);

        final Map<String, String> map = new HashMap<String, String>();
        map.put(Constants.MODEL_KEY, DeviceConfig.getInstance().getModel());
        map.put(Constants.SDK_VERSION_KEY, String.valueOf(DeviceConfig.getInstance().getSdkInt()));

        PageTracker.getInstance().logActionWithMap("BC04", 1, map, LogFilterMode.OMISSION);
    }

    /**
     * Stores getVersion() as the schema version in the open database. timedDatabase must be set,
     * otherwise this throws NullPointerException.
     */
    public final void refreshVersion() {
        writeSchemaVersion(timedDatabase.getDatabase(), getVersion());
    }

    /**
     * Reads the schema version stored in the open database. Like refreshVersion(), it needs
     * timedDatabase to be set.
     */
    public final int currentVersion() {
        return readSchemaVersion(timedDatabase.getDatabase());
    }
}
