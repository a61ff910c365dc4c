/*
 * Maps one row of the apps table to an object and back: fromJson builds records from a server JSON
 * list, upsertAll brings the table in line with that list, and getAll reads the rows back in
 * display order. Writes go through the DbRecord base methods createOrThrow, update and destroy,
 * which find the row through getPrimaryCondition and its clientId. upsertAll holds a class-wide
 * lock and one database transaction for its whole delete-then-insert pass. executed_at is written
 * only by setExecutedAt, never by toContentValues.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.DbRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class App extends DbRecord {
    private long clientId;
    private String name;
    private String scheme;
    private String packageName;
    private String profileImageUrl;
    private String runUrl;
    private String keyword;
    private boolean installed;
    /**
     * Kept as the raw server int; only the value 1 counts as promoted when written (see
     * toContentValues), and it is the first sort key in getAll.
     */
    private int promotion;
    /**
     * Raw server int; isNewBadge and toContentValues treat only the value 1 as set.
     */
    private int newBadge;
    /**
     * Filled from the table in getAll and persisted only through setExecutedAt; it is the third
     * sort key in getAll.
     */
    private long executedAt;
    /**
     * Index supplied by the caller of fromJson, used as the final ascending tie-break when rows
     * are read back.
     */
    private int position;

    public App() {
        super("apps");
    }

    @Override
    public final String getPrimaryColumnName() {
        return "id";
    }

    @Override
    public final long getPrimarykey() {
        return 0;
    }

    /**
     * Required keys go through getLong and getString, so a missing one throws JSONException and no
     * App is returned; keyword, promotion and newBadge are optional and default to null, 0 and 0.
     * installed stays false and executedAt 0 until set elsewhere.
     */
    public static App fromJson(JSONObject object, int position) throws JSONException {
        App app = new App();
        app.clientId = object.getLong(Constants.KEY_CLIENT_ID);
        app.name = object.getString(Constants.KEY_NAME);
        app.scheme = object.getString(Constants.KEY_SCHEME);
        app.packageName = object.getString(Constants.KEY_PACKAGE_NAME);
        app.profileImageUrl = object.getString(Constants.KEY_PROFILE_IMAGE_URL);
        app.runUrl = object.getString(Constants.KEY_RUN_URL);

        app.keyword = object.has(Constants.KEY_KEYWORD) ? object.getString(Constants.KEY_KEYWORD) : null;

        app.promotion = object.has(Constants.KEY_PROMOTION) ? object.getInt(Constants.KEY_PROMOTION) : 0;
        app.newBadge = object.has(Constants.KEY_NEW_BADGE) ? object.getInt(Constants.KEY_NEW_BADGE) : 0;

        app.position = position;
        return app;
    }

    @Override
    public final ContentValues toContentValues() {
        // Only exactly 1 maps to a stored 1; a server value of 2 would be stored as 0.
        boolean promotion = this.promotion == 1;
        boolean newBadge = isNewBadge();

        ContentValues values = new ContentValues();
        // The server clientId is the row key in column id, matching getPrimaryCondition.
        values.put("id", clientId);
        values.put("name", name);
        values.put("scheme", scheme);
        values.put("package_name", packageName);
        values.put("profile_image_url", profileImageUrl);
        values.put("run_url", runUrl);
        values.put("keyword", keyword);
        values.put("is_installed", installed ? 1 : 0);
        values.put("promotion", promotion ? 1 : 0);
        values.put("new_badge", newBadge ? 1 : 0);
        values.put("position", position);
        return values;
    }

    @Override
    public final boolean equals(Object o) {
        // Two apps are equal when their clientIds match, whatever their other fields hold.
        if (o instanceof App) {
            return ((App)o).clientId == clientId;
        }
        return super.equals(o);
    }

    public static List<App> getAll() {
        List<App> apps = new ArrayList<App>();

        TimedDatabase timedDatabase = getDAO().getDatabase();

        Cursor cursor = null;
        try {
            // Sort order: promoted first, then installed, then most recent executed_at, then
            // ascending position. For example, two installed, non-promoted apps with executed_at
            // 500 and 300 come out 500 first; equal values fall back to position.
            cursor = timedDatabase.queryGrouped(
                "apps",
                null,
                null,
                null,
                null,
                "promotion DESC, is_installed DESC, executed_at DESC, position ASC"
            );
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Loops by count rather than on moveToNext's result, so it relies on the row count
                // staying fixed while reading.
                for (int i = 0; i < cursor.getCount(); ++i) {
                    App app = new App();
                    app.clientId = cursor.getLong(cursor.getColumnIndex("id"));
                    app.name = cursor.getString(cursor.getColumnIndex("name"));
                    app.scheme = cursor.getString(cursor.getColumnIndex("scheme"));
                    app.packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    app.profileImageUrl = cursor.getString(cursor.getColumnIndex("profile_image_url"));
                    app.runUrl = cursor.getString(cursor.getColumnIndex("run_url"));
                    app.keyword = cursor.getString(cursor.getColumnIndex("keyword"));
                    app.installed = cursor.getInt(cursor.getColumnIndex("is_installed")) == 1;
                    app.promotion = cursor.getInt(cursor.getColumnIndex("promotion"));
                    app.newBadge = cursor.getInt(cursor.getColumnIndex("new_badge"));
                    app.executedAt = cursor.getLong(cursor.getColumnIndex("executed_at"));
                    app.position = cursor.getInt(cursor.getColumnIndex("position"));

                    apps.add(app);
                    cursor.moveToNext();
                }
            }
        } finally {
            // Runs even when a column read throws; the exception still reaches the caller after
            // the cursor is closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return apps;
    }

    /**
     * Returns only the number of newly inserted rows; rows that already existed and were updated
     * are not counted. Example: stored ids {1,2}, new list ids {2,3}: app 1 is destroyed, app 2
     * fails the insert and is updated, app 3 is inserted, so the result is 1.
     */
    public static int upsertAll(List<App> newApps) {
        // The lock on App.class serialises whole sync passes within this process.
        synchronized (App.class) {
            Set<Long> appClientIds = new HashSet<Long>();
            for (App newApp : newApps) {
                appClientIds.add(newApp.clientId);
            }

            TimedDatabase database = getDAO().getDatabase();

            // drop apps that are no longer listed, then insert or update the given ones
            int result = 0;
            try {
                database.beginTransaction();

                // Read after beginTransaction, so the delete pass and the inserts that follow
                // belong to the same transaction.
                List<App> oldApps = getAll();
                for (App oldApp : oldApps) {
                    if (!appClientIds.contains(oldApp.clientId))
                        oldApp.destroy();
                }

                for (App newApp : newApps) {
                    try {
                        // A constraint violation, such as an id that already exists, is taken as
                        // "row already present" and turns the insert into an update.
                        newApp.createOrThrow();
                        ++result;
                    } catch (SQLiteConstraintException e) {
                        newApp.update();
                    }
                }

                // Without this call endTransaction rolls back, so an exception above undoes the
                // deletes as well as the inserts.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }

            return result;
        }
    }

    public final void setExecutedAt(long executedAt) {
        this.executedAt = executedAt;

        // Only executed_at is passed, so the other columns of the stored row are left as they are.
        ContentValues values = new ContentValues();
        values.put("executed_at", this.executedAt);
        update(values);
    }

    public final long getClientId() {
        return clientId;
    }

    public final String getName() {
        return name;
    }

    public final String getScheme() {
        return scheme;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getProfileImageUrl() {
        return profileImageUrl;
    }

    public final String getRunUrl() {
        return runUrl;
    }

    public final String getKeyword() {
        return keyword;
    }

    @Override
    public final String toString() {
        return "Apps [clientId=" + clientId
                + ", name=" + name
                + ", scheme=" + scheme
                + ", packageName=" + packageName
                + ", profileImageUrl=" + profileImageUrl
                + ", runUrl=" + runUrl
                + ", keyword=" + keyword
                + ", isInstalled=" + installed
                + ", promotion=" + promotion
                + ", newBadge=" + newBadge
                + ", executedAt=" + executedAt
                + ", position=" + position
                + "]";
    }

    public final boolean isNewBadge() {
        return newBadge == 1;
    }

    public final boolean isInstalled() {
        return installed;
    }

    public final void setInstalled(boolean installed) {
        this.installed = installed;
    }

    @Override
    protected final String getPrimaryCondition() {
        // Produces, for example, id='42' for clientId 42; the base class uses it to target this
        // app's row.
        return String.format("%s='%s'", getPrimaryColumnName(), clientId);
    }
}
