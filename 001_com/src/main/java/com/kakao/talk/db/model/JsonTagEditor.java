/*
 * Adds or removes one fixed tag in a JSON tag record, depending on whether a text contains that
 * tag, and reports through a null return when the record did not change. Text that already looks
 * like JSON skips the tag logic and is parsed as it is.
 */
package com.kakao.talk.db.model;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.kakao.skeleton.util.SetUtils;
import com.kakao.talk.config.Constants;

import org.apache.commons.lang3.StringUtils;

public final class JsonTagEditor {

    /**
     * Returns the first argument parsed when it already holds JSON. Otherwise adds the tag to the
     * tag JSON when the text contains it, or removes it when not, and returns null if nothing changed.
     */
    public static JSONObject toggleTagInJson(String jsonStr, String tagStr) throws JSONException {
        JSONObject json = null;
        boolean dirty = false;
        boolean addTag = false;

        // Only a leading brace or bracket after trimming counts as JSON. A leading bracket still
        // goes to the JSONObject constructor, which throws JSONException for an array.
        if (jsonStr != null && (jsonStr.trim().startsWith("{") || jsonStr.trim().startsWith("["))) {
            json = new JSONObject(jsonStr);
        } else {
            try {
                // A null text throws here and is caught, which counts as not containing the tag.
                addTag = jsonStr.contains(Constants.TAG_VALUE);
            } catch (Exception e) {
                addTag = false;
            }

            json = null;
            if (!StringUtils.isBlank(tagStr)) {
                try {
                    json = new JSONObject(tagStr);
                } catch (Exception e) {
                    json = null;
                }
            }

            // A missing or unparsable tag record is rebuilt with count 0 and is always reported as
            // changed, even when the tag is absent.
            if (json == null) {
                json = new JSONObject();

                json.put(Constants.KEY_COUNT, 0);
                if (addTag) {
                    json.put(Constants.KEY_TAGS, Constants.TAG_VALUE);
                } else {
                    json.put(Constants.KEY_TAGS, "");
                }
                dirty = true;
            } else {
                // getString throws JSONException when the record lacks the tags key, and that
                // reaches the caller.
                String t = json.getString(Constants.KEY_TAGS);
                Set<String> set = SetUtils.toSet(t);
                if (addTag) {
                    dirty = set.add(Constants.TAG_VALUE);
                } else {
                    dirty = set.remove(Constants.TAG_VALUE);
                }

                if (dirty) {
                    // The joined tags follow the set's iteration order.
                    String s = StringUtils.join(set.iterator(), ",");
                    json.put(Constants.KEY_TAGS, s);
                }
            }

            if (!dirty) {
                return null;
            }
        }

        return json;
    }
}
