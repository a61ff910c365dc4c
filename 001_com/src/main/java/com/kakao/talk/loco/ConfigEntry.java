/*
 * Read-only view over one settings object that reads id, state, pinned, visible, muted and name
 * with fallback defaults, and can write them back out as a JSON object.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.constant.JsonKeys;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigEntry {
    private final ReadableObject settings;

    public ConfigEntry(ReadableObject settings) {
        this.settings = settings;
    }

    /**
     * A missing state reads as -1, which toJson writes as-is and getIconResId sends to its default
     * case.
     */
    private int getState() {
        return settings.optInt(JsonKeys.STATE, -1);
    }

    /**
     * Every value comes from a getter with a default, so all six keys are written even when the
     * source object lacks them.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JsonKeys.ID, getId());
        json.put(JsonKeys.STATE, getState());
        json.put(JsonKeys.PINNED, isPinned());
        json.put(JsonKeys.VISIBLE, isVisible());
        json.put(JsonKeys.MUTED, isMuted());
        json.put(JsonKeys.NAME, getName());

        return json;
    }

    public final int getId() {
        return settings.optInt(JsonKeys.ID, 0);
    }

    /**
     * Picks a resource id for state 0, 1 or 2; any other state, including -1 for a missing one,
     * gets the default id.
     */
    public final int getIconResId() {
        switch (getState()) {
            case 0:
                return 2131559337;

            case 1:
                return 2131559338;

            case 2:
                return 2131559339;

            default:
                return 2131559336;
        }
    }

    public final boolean isPinned() {
        return settings.optBoolean(JsonKeys.PINNED, false);
    }

    /**
     * Unlike the other two flags, visibility defaults to true when the key is absent.
     */
    public final boolean isVisible() {
        return settings.optBoolean(JsonKeys.VISIBLE, true);
    }

    public final boolean isMuted() {
        return settings.optBoolean(JsonKeys.MUTED, false);
    }

    public final String getName() {
        return settings.optString(JsonKeys.NAME, "");
    }
}
