/*
 * Adds nothing to TimedDatabase; its constructor only passes the database up, giving a separate
 * type targeted at the Froyo API level.
 */
package com.kakao.skeleton.database;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class TimedDatabaseFroyo extends TimedDatabase {
    public TimedDatabaseFroyo(SQLiteDatabase database) {
        super(database);
    }
}
