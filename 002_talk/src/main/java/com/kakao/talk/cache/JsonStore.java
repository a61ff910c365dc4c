/*
 * Holds one JSONObject mirroring the text column named at construction and gives typed get and put
 * access to it. loadFromCursor and loadFromJson replace the whole object, with an empty object on
 * null or unparsable text, while mergeFromJson overlays keys. Put and get methods catch
 * JSONException and pass it to Logger.errorStack instead of throwing, and toJsonString serialises
 * the current object for writing back.
 */
package com.kakao.talk.cache;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.log.Logger;

public final class JsonStore {
    private JSONObject json;
    private String columnName;

    public JsonStore(String columnName) {
        this.columnName = columnName;
        this.json = new JSONObject();
    }

    public final String toJsonString() {
        return json.toString();
    }

    /**
     * Reads the text of the configured column from the cursor's current row, so the cursor must
     * already be positioned on a row.
     */
    public final void loadFromCursor(Cursor c) {
        loadFromJson(c.getString(c.getColumnIndex(this.columnName)));
    }

    /**
     * Always leaves a usable object: a null or malformed string resets to {} rather than keeping
     * the previous contents.
     */
    public final void loadFromJson(String json) {
        if (json == null) {
            this.json = new JSONObject();
            return;
        }
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            Logger.errorStack(e);
            this.json = new JSONObject();
        }
    }

    /**
     * Puts each value of the given JSON object over this one; keys it lacks keep their values.
     * Null or unparsable text changes nothing.
     */
    public final void mergeFromJson(String json) {
        if (json == null) {
            return;
        }
        try {
            JSONObject source = new JSONObject(json);
            java.util.Iterator keys = source.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                this.json.put(key, source.get(key));
            }
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
    }

    /**
     * A failed put leaves the object unchanged.
     */
    public final void putInt(String name, int value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
    }

    public final void putLong(String name, long value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
    }

    public final void putString(String name, String value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
    }

    public final void putBoolean(String name, boolean value) {
        try {
            this.json.put(name, value);
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
    }

    /**
     * A missing key gives 0; org.json coerces numeric strings, so "12" reads as 12, while "abc"
     * throws, is caught and also gives 0.
     */
    public final long getLong(String name) {
        long value = 0;
        if (json.has(name) == false) {
            return value;
        }
        try {
            value = json.getLong(name);
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
        return value;
    }

    public final int getInt(String name) {
        int value = 0;
        if (json.has(name) == false) {
            return value;
        }
        try {
            value = json.getInt(name);
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
        return value;
    }

    /**
     * defValue applies only when the key is absent; a present but non-boolean value goes through
     * the catch.
     */
    public final boolean getBoolean(String name, boolean defValue) {
        boolean value = defValue;
        if (json.has(name) == false) {
            return defValue;
        }
        try {
            value = json.getBoolean(name);
        } catch (JSONException e) {
            Logger.errorStack(e);
            value = false;
        }
        return value;
    }

    /**
     * Returns null for a missing key; org.json turns non-string values into text, so a stored 5
     * reads as "5".
     */
    public final String getString(String name) {
        String value = null;
        if (json.has(name) == false) {
            return value;
        }
        try {
            value = json.getString(name);
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
        return value;
    }
}
