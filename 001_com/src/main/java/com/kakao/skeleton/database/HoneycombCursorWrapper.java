/*
 * Same as CursorWrapper, including its close-time logging, except that getType returns the wrapped
 * cursor's column type instead of 0.
 */
package com.kakao.skeleton.database;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class HoneycombCursorWrapper extends CursorWrapper {
    public HoneycombCursorWrapper(Cursor cursor, String name) {
		super(cursor, name);
	}

    @Override
    public final int getType(int columnIndex) {
        return this.cursor.getType(columnIndex);
    }
}
