/*
 * Holds a key/value map as an org.json JSONObject, filled from one named Cursor column or from raw
 * JSON text and turned back into text by toJsonString for storage. The typed put and get methods
 * wrap that object and log any JSONException instead of throwing. When a key is absent or its
 * value can't be converted, a read returns null, 0 or the caller's default.
 */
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
    private String columnName;
    /**
     * Every load replaces this object rather than clearing it, so an iterator taken earlier from
     * keyIterator keeps walking the old contents.
     */
    private JSONObject json;

    public JsonColumnRecord(String columnName) {
        this.columnName = columnName;
        this.json = new JSONObject();
    }

    public final String toJsonString() {
        return this.json.toString();
    }

    /**
     * Reads the column as text and hands it to loadJson, so the record is rebuilt from the row and
     * nothing from an earlier load survives.
     */
    public final void loadFromCursor(Cursor cursor) {
        loadJson(cursor.getString(cursor.getColumnIndex(this.columnName)));
    }

    public final void putInt(String key, int value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final void putLong(String key, long value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    /**
     * With org.json, a null value removes the key instead of storing it, and a non-finite Double
     * raises the JSONException that is logged here.
     */
    public final void putObject(String key, Object value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final void putString(String key, String value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final boolean hasKey(String key) {
        return this.json.has(key);
    }

    /**
     * org.json also accepts the strings "true" and "false" in any case; any other stored value is
     * logged and defaultValue is returned.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        if (this.json.has(key)) {
            try {
                return this.json.getBoolean(key);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return defaultValue;
    }

    public final Iterator<String> keyIterator() {
        return this.json.keys();
    }

    /**
     * Null or malformed text, such as "{a:", leaves an empty object, so a failed load never keeps
     * the previous contents.
     */
    public final void loadJson(String jsonText) {
        if (jsonText == null) {
            this.json = new JSONObject();
            return;
        }
        try {
            this.json = new JSONObject(jsonText);
        } catch (JSONException e) {
            Logger.error(e);
            this.json = new JSONObject();
        }
    }

    public final void putBoolean(String key, boolean value) {
        try {
            this.json.put(key, value);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final Object getObject(String key) {
        if (this.json.has(key)) {
            try {
                return this.json.get(key);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return null;
    }

    /**
     * org.json turns non-string values into text, so a stored 5 comes back as "5".
     */
    public final String getString(String key) {
        if (this.json.has(key)) {
            try {
                return this.json.getString(key);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return null;
    }

    /**
     * 0 is returned both for a missing key and for a stored zero, so use hasKey to tell them
     * apart. A numeric string such as "42" is converted, and 3.9 truncates to 3.
     */
    public final long getLong(String key) {
        if (this.json.has(key)) {
            try {
                return this.json.getLong(key);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return 0;
    }

    public final int getInt(String key) {
        if (this.json.has(key)) {
            try {
                return this.json.getInt(key);
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
        return 0;
    }
}
