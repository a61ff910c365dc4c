package com.kakao.talk.db;

import android.database.Cursor;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;

/**
 * Key/value record kept as a JSON object in a single database column.
 */
public final class JsonColumnRecord {
    /**
     * Name of the database column whose text holds the whole JSON object.
     */
    private String columnName;
    private JSONObject json;

    public JsonColumnRecord(String columnName) {
        this.columnName = columnName;
        this.json = new JSONObject();
    }

    public final String toJsonString() {
        return this.json.toString();
    }

    /**
     * A null column value leaves this record empty.
     */
    public final void loadFromCursor(Cursor cursor) {
        loadJson(cursor.getString(cursor.getColumnIndex(this.columnName)));
    }

    /**
     * Every put logs and swallows a JSONException, so a failed write leaves the record unchanged
     * and the caller is not told.
     */
    public final void putInt(String str, int i) {
        try {
            this.json.put(str, i);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final void putLong(String str, long j) {
        try {
            this.json.put(str, j);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final void putObject(String str, Object obj) {
        try {
            this.json.put(str, obj);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final void putString(String str, String str2) {
        try {
            this.json.put(str, str2);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final boolean hasKey(String str) {
        return this.json.has(str);
    }

    /**
     * The default is returned both when the key is absent and when its value cannot be read as a
     * boolean.
     */
    public final boolean getBoolean(String str, boolean z) {
        if (this.json.has(str)) {
            try {
                return this.json.getBoolean(str);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return z;
    }

    public final Iterator<String> keyIterator() {
        return this.json.keys();
    }

    /**
     * Replaces the whole object. Null or unparsable text yields an empty record, and earlier
     * contents are discarded either way.
     */
    public final void loadJson(String str) {
        if (str == null) {
            this.json = new JSONObject();
            return;
        }
        try {
            this.json = new JSONObject(str);
        } catch (JSONException e) {
            Logger.error(e);
            this.json = new JSONObject();
        }
    }

    public final void putBoolean(String str, boolean z) {
        try {
            this.json.put(str, z);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final Object getObject(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.get(str);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return null;
    }

    public final String getString(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.getString(str);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return null;
    }

    /**
     * Returns 0 when the key is missing or unconvertible, so 0 cannot be told apart from absent.
     */
    public final long getLong(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.getLong(str);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return 0;
    }

    /**
     * As with getLong, 0 means stored zero, missing, or unreadable.
     */
    public final int getInt(String str) {
        if (this.json.has(str)) {
            try {
                return this.json.getInt(str);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return 0;
    }
}
