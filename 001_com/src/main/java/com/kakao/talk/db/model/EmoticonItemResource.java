/*
 * Describes an emoticon resource whose name, thumbnail, per-language text, trial flag, size,
 * encrypted id and sound are kept in the inherited jsv object and mirrored in plain fields here.
 * populateObject builds an instance from a Cursor through ItemResource.populateObject and then
 * copies each jsv key into its field. getEncryptedSVValue goes the other way: it writes the fields
 * back into jsv before delegating to the superclass. Both directions use the COL_JS_ key names, so
 * a key added on one side must be added on the other or it will not round-trip.
 */
package com.kakao.talk.db.model;

import android.database.Cursor;

import org.json.JSONObject;

import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.url.UrlFactory;
import org.apache.commons.lang3.StringUtils;

public class EmoticonItemResource extends ItemResource {
    /**
     * Keys inside jsv. resource_id is written by getEncryptedSVValue under a literal name but is
     * not read back by populateObject here.
     */
    public static final String COL_JS_ENCRYPTED_ITEM_ID = "encrypted_item_id";
    public static final String COL_JS_HEIGHT = "height";
    public static final String COL_JS_NAME = "name";
    public static final String COL_JS_SOUND = "sound";
    public static final String COL_JS_TEXT = "text";
    public static final String COL_JS_THUMBNAIL = "thumbnail";
    public static final String COL_JS_TRIAL_ONOFF = "trial_onoff";
    public static final String COL_JS_WIDTH = "width";
    private String emoticonText;
    private String encryptedItemId;
    private int height;
    private String name;
    private String sound;
    private String thumbnail;
    private String trialOnOff;
    private int width;

    /**
     * Sets the identifiers through ItemResource. The no-argument form below is the one
     * populateObject uses before filling every field from the cursor.
     */
    public EmoticonItemResource(int itemCategory, String itemId, int resourceId) {
        super(itemCategory, itemId, resourceId);
    }

    public EmoticonItemResource() {
    }

    /**
     * All reads run in a fixed order inside one try. If one throws, for example on a missing width
     * key, the later fields (height, encrypted id, sound) keep their defaults, the exception is
     * only logged, and the partly filled object is still returned. Encrypted id and sound are
     * checked with has first, so their absence yields an empty string instead of aborting.
     */
    public static EmoticonItemResource populateObject(Cursor cursor) {
        EmoticonItemResource emoticonItemResource = new EmoticonItemResource();
        try {
            ItemResource.populateObject(cursor, emoticonItemResource);
            emoticonItemResource.setName(emoticonItemResource.jsv.getString(COL_JS_NAME));
            emoticonItemResource.setThumbnail(emoticonItemResource.jsv.getString(COL_JS_THUMBNAIL));
            emoticonItemResource.setEmoticonText(emoticonItemResource.jsv.getString(COL_JS_TEXT));
            emoticonItemResource.setTrialOnOff(emoticonItemResource.jsv.getString(COL_JS_TRIAL_ONOFF));
            emoticonItemResource.setWidth(emoticonItemResource.jsv.getInt(COL_JS_WIDTH));
            emoticonItemResource.setHeight(emoticonItemResource.jsv.getInt(COL_JS_HEIGHT));
            emoticonItemResource.setEncryptedItemId(!emoticonItemResource.jsv.has(COL_JS_ENCRYPTED_ITEM_ID) ? "" : emoticonItemResource.jsv.getString(COL_JS_ENCRYPTED_ITEM_ID));
            emoticonItemResource.setSound(!emoticonItemResource.jsv.has(COL_JS_SOUND) ? "" : emoticonItemResource.jsv.getString(COL_JS_SOUND));
        } catch (Exception e) {
            Logger.error(e);
        }
        return emoticonItemResource;
    }

    /**
     * Returns the raw JSON text holding every language. getEmoticonTextByLocale extracts a single
     * language's string from it.
     */
    public String getEmoticonText() {
        return this.emoticonText;
    }

    // Text is a JSON map of language codes; falls back to English when the device language has no entry.
    public String getEmoticonTextByLocale() {
        // A failure of the inner English lookup also lands in the outer catch. For example,
        // {"ko":"a","en":"b"} on a device reporting "ja" gives "b", while {"ko":"a"} or text that
        // isn't a JSON object gives "".
        try {
            JSONObject textByLanguage = new JSONObject(this.emoticonText);
            try {
                return textByLanguage.getString(DeviceConfig.getInstance().getLanguage2());
            } catch (Exception e) {
                return textByLanguage.getString("en");
            }
        } catch (Exception e2) {
            Logger.warn(e2);
            return "";
        }
    }

    public String getEncryptedItemId() {
        return this.encryptedItemId;
    }

    /**
     * Each call overwrites the listed keys in jsv with the current field values, so setter changes
     * reach the stored value only through this method. Any exception, whether from the writes or
     * from the superclass call, is logged and null is returned, so callers must handle null.
     */
    @Override
    public byte[] getEncryptedSVValue() {
        try {
            this.jsv.put(COL_JS_ENCRYPTED_ITEM_ID, getEncryptedItemId());
            this.jsv.put("resource_id", getResourceId());
            this.jsv.put(COL_JS_NAME, getName());
            this.jsv.put(COL_JS_THUMBNAIL, getThumbnail());
            this.jsv.put(COL_JS_TEXT, getEmoticonText());
            this.jsv.put(COL_JS_TRIAL_ONOFF, getTrialOnOff());
            this.jsv.put(COL_JS_WIDTH, getWidth());
            this.jsv.put(COL_JS_HEIGHT, getHeight());
            // Sound is written only conditionally, and jsv is reused rather than rebuilt. A sound
            // value stored earlier is therefore removed from jsv when this branch is skipped.
            if (!StringUtils.isBlank(getSound())) {
                this.jsv.put(COL_JS_SOUND, getSound());
            } else {
                this.jsv.remove(COL_JS_SOUND);
            }
            Logger.debug("encrypted sv value :" + this.jsv, new Object[0]);
            return super.getEncryptedSVValue();
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    public int getHeight() {
        return this.height;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Depends on name alone, so it reflects whatever populateObject or setName last stored.
     */
    public String getServerPath() {
        return UrlFactory.buildDownloadUrl(this.name);
    }

    public String getSound() {
        return this.sound;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public String getTrialOnOff() {
        return this.trialOnOff;
    }

    public int getWidth() {
        return this.width;
    }

    public void setEmoticonText(String emoticonText) {
        this.emoticonText = emoticonText;
    }

    public void setEncryptedItemId(String encryptedItemId) {
        this.encryptedItemId = encryptedItemId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTrialOnOff(String str) {
        this.trialOnOff = str;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Entries are appended with no separators: name "a" and width 10 produce
     * "name:awidth:10height:…". The result therefore can't be split back into fields.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("name:").append(this.name);
        stringBuilder.append("width:").append(this.width);
        stringBuilder.append("height:").append(this.height);
        stringBuilder.append("itemId:").append(super.getItemId());
        stringBuilder.append("sound").append(getSound());
        return stringBuilder.toString();
    }
}
