/*
 * Maps emoticon items between app code and the "item" table. The id, category and set_order
 * columns are stored as plain columns, and every other field lives in a JSON object that
 * EncryptedRecord keeps encrypted in the sv column. fromCursor rebuilds an item from a row, and
 * loadAll reads every row that has an sv value and sorts them by setOrder. Before it returns,
 * loadAll inserts a placeholder item with id "0" if none was read. Writes go through
 * toContentValues, which calls getEncryptedSVValue to serialize the fields, and createOrUpdate,
 * which tries an insert first.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.emoticon.DefaultEmoticonItem;
import com.kakao.talk.activity.chat.emoticon.PlaceholderEmoticonItem;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.EncryptedRecord;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"rawtypes", "unchecked"})
public class EmoticonItem extends EncryptedRecord implements Comparable {
    public EmoticonItem() {
        super("item");
    }

    // A row whose id is "0" becomes a PlaceholderEmoticonItem and any other row a
    // DefaultEmoticonItem. If decryption fails, nothing is built and the method returns null. A
    // failure after the subclass is chosen, such as a missing "name" key, is logged and the partly
    // filled item is still returned.
    private static EmoticonItem fromCursor(Cursor cursor) {
        EmoticonItem item = null;
        try {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            JSONObject json = getDecryptedSVValue(cursor);
            if ("0".equals(id)) {
                item = new PlaceholderEmoticonItem();
            } else {
                item = new DefaultEmoticonItem();
            }
            item.itemId = cursor.getString(cursor.getColumnIndex("id"));
            item.category = cursor.getInt(cursor.getColumnIndex("category"));
            item.setOrder = cursor.getInt(cursor.getColumnIndex("set_order"));
            item.name = json.getString("name");
            item.title = json.getString("title");
            // Optional keys are checked with has(). getEncryptedSVValue writes null fields through
            // JSONObject.put, which removes the key, so stored rows can lack them.
            if (json.has("title_image")) {
                item.titleImage = json.getString("title_image");
            }
            if (json.has("version")) {
                item.version = json.getString("version");
            }
            if (json.has("kind")) {
                item.kind = json.getInt("kind");
            }
            if (json.has("icon_on_url")) {
                item.iconOnUrl = json.getString("icon_on_url");
            }
            if (json.has("icon_off_url")) {
                item.iconOffUrl = json.getString("icon_off_url");
            }
            if (json.has("download_complete")) {
                item.downloadComplete = json.getBoolean("download_complete");
            }
            if (json.has("description")) {
                item.description = json.getString("description");
            }
            if (json.has("total_text")) {
                item.totalText = json.getInt("total_text");
            }
            if (json.has("pack_size")) {
                item.packSize = json.getLong("pack_size");
            }
            if (json.has("embedded")) {
                item.embedded = json.getBoolean("embedded");
            }

            return item;
        } catch (Exception e) {
            Logger.error(e);
        }
        return item;
    }

    // Only rows with a non-null sv are read, ordered by set_order ascending. Rows that fail to
    // parse, or come back null, are logged and skipped.
    public static List<EmoticonItem> loadAll() {
        List retList = new ArrayList();
        Cursor cursor = getDAO().getDatabase().query("item", null, "sv IS NOT NULL", null, null, "set_order asc");
        try {
            if ((cursor != null) && (cursor.getCount() > 0))
                for (cursor.moveToFirst(); cursor.getCount() > cursor.getPosition(); cursor.moveToNext())
                    try {
                        EmoticonItem emoticonItem = fromCursor(cursor);
                        if (emoticonItem != null)
                            retList.add(emoticonItem);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
        } finally {
            // The cursor is closed and the placeholder check runs in finally. They therefore run
            // even if the loop throws.
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }

            // The item with id "0" must always exist.
            boolean f = false;
            for (EmoticonItem item : (List<EmoticonItem>) retList) {
                if (item.itemId.equals("0")) {
                    f = true;
                    break;
                }
            }

            if (!f) {
                // The missing placeholder is written to the table with setOrder 0 as well as added
                // to the result. The sort below then places it among the others by that order.
                EmoticonItem p = new PlaceholderEmoticonItem();
                p.setOrder = 0;
                Logger.info("INSERT INTO ITEM : " + p);
                p.createOrUpdate();
                retList.add(p);
            }
        }

        // Sorting uses compareTo, so this reorders by setOrder once the placeholder is appended.
        Collections.sort(retList);
        return retList;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

    public final void setPackSize(long packSize) {
        this.packSize = packSize;
    }

    public final void setId(String itemid) {
        this.itemId = itemid;
    }

    // Parses a server item object. The id, name, title, title image, kind, version and both icon
    // URL keys are required, and any missing one throws JSONException. Description,
    // download_complete and total_text default to "", false and 0. Category arrives as an
    // ItemCategory constant name: "EMOTICON" becomes code 11, while an unknown name throws
    // IllegalArgumentException. setOrder and embedded are not read here.
    public final void parseJson(JSONObject json) throws JSONException {
        this.itemId = json.getString(Constants.KEY_ID);
        this.name = json.getString(Constants.KEY_NAME);
        this.title = json.getString(Constants.KEY_TITLE);
        this.titleImage = json.getString(Constants.KEY_TITLE_IMAGE);
        this.kind = json.getInt(Constants.KEY_KIND);
        this.version = json.getString(Constants.KEY_VERSION);
        this.iconOnUrl = json.getString(Constants.KEY_ICON_ON_URL);
        this.iconOffUrl = json.getString(Constants.KEY_ICON_OFF_URL);
        this.description = (json.has(Constants.KEY_DESCRIPTION) ? json.getString(Constants.KEY_DESCRIPTION) : "");
        this.downloadComplete = (json.has("download_complete") ? json.getBoolean("download_complete") : false);
        this.totalText = (json.has("total_text") ? json.getInt("total_text") : 0);
        if (json.has(Constants.KEY_CATEGORY)) {
            this.category = ItemCategory.valueOf(json.getString(Constants.KEY_CATEGORY)).getCode();
        }

        if (json.has(Constants.KEY_PACK_SIZE))
            this.packSize = json.getLong(Constants.KEY_PACK_SIZE);
    }

    public final void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public final String getId() {
        return this.itemId;
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setDownloadComplete(boolean downloadComplete) {
        this.downloadComplete = downloadComplete;
    }

    public final int getCategory() {
        return this.category;
    }

    public final void setSetOrder(int setOrder) {
        this.setOrder = setOrder;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    // Orders items by setOrder ascending. For example, setOrder 2 against 5 returns -3, so the
    // first sorts earlier.
    @Override
    public int compareTo(Object o) {
        EmoticonItem other = (EmoticonItem) o;
        return this.setOrder - other.setOrder;
    }

    // The insert is tried first. A constraint violation, such as an existing id, falls back to
    // update().
    @Override
    public void createOrUpdate() {
        try {
            createOrThrow();
        } catch (SQLiteConstraintException e) {
            Logger.warn(e);
            update();
        }
    }

    public final String getName() {
        return this.name;
    }

    public final void setTotalText(int totalText) {
        this.totalText = totalText;
    }

    public final void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getTitleImage() {
        return this.titleImage;
    }

    public final void setIconOnUrl(String iconOnUrl) {
        this.iconOnUrl = iconOnUrl;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setIconOffUrl(String iconOffUrl) {
        this.iconOffUrl = iconOffUrl;
    }

    // Copies the fields into the inherited jsv object before the superclass encrypts it. Any
    // failure is logged and returns null, which makes toContentValues store a null sv, and loadAll
    // does not read such rows.
    @Override
    public byte[] getEncryptedSVValue() {
        try {
            this.jsv.put("name", this.name);
            this.jsv.put("title", this.title);
            this.jsv.put("title_image", this.titleImage);
            this.jsv.put("version", this.version);
            this.jsv.put("kind", this.kind);
            this.jsv.put("icon_on_url", this.iconOnUrl);
            this.jsv.put("icon_off_url", this.iconOffUrl);
            this.jsv.put("download_complete", this.downloadComplete);
            this.jsv.put("description", this.description);
            this.jsv.put("total_text", this.totalText);
            this.jsv.put("pack_size", this.packSize);
            this.jsv.put("embedded", this.embedded);

            return super.getEncryptedSVValue();
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    @Override
    public String getPrimaryColumnName() {
        return "id";
    }

    // Rows are matched by the escaped item id rather than a numeric key. For example, itemId ab'c
    // gives the condition id='ab''c'.
    @Override
    protected String getPrimaryCondition() {
        return String.format("%s=%s", getPrimaryColumnName(), DatabaseUtils.sqlEscapeString(String.valueOf(this.itemId)));
    }

    @Override
    public long getPrimarykey() {
        return -1L;
    }

    public final long getPackSize() {
        return this.packSize;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final boolean isEmbedded() {
        return this.embedded;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getSetOrder() {
        return this.setOrder;
    }

    public final boolean isDownloadComplete() {
        return this.downloadComplete;
    }

    public final String getIconOnUrl() {
        return this.iconOnUrl;
    }

    public final String getIconOffUrl() {
        return this.iconOffUrl;
    }

    public final String getDescription() {
        return this.description;
    }

    // Only id, category, sv and set_order are written as columns. set_order has to stay a plain
    // column because loadAll sorts on it in SQL.
    @Override
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("id", this.itemId);
        cv.put("category", Integer.valueOf(this.category));
        cv.put("sv", getEncryptedSVValue());
        cv.put("set_order", Integer.valueOf(this.setOrder));
        return cv;
    }

    // Includes the runtime class name, so log lines show whether the item is a placeholder or a
    // default item.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("class:%s ", new Object[]{getClass().getCanonicalName()})).append(String.format("id:%s ", new Object[]{this.itemId})).append(String.format("category:%s ", new Object[]{Integer.valueOf(this.category)})).append(String.format("name:%s ", new Object[]{this.name})).append(String.format("title:%s ", new Object[]{this.title})).append(String.format("setOrder:%s ", new Object[]{Integer.valueOf(this.setOrder)}));
        return sb.toString();
    }

    // Of these fields, itemId, category and setOrder map to table columns. The rest are kept only
    // inside the encrypted sv JSON.
    private String itemId;
    private String name;
    private String title;
    private String titleImage;
    private String version;
    private int kind;
    private String iconOnUrl;
    private String iconOffUrl;
    private boolean downloadComplete;
    private String description;
    private int totalText;
    private int category;
    private int setOrder;
    private long packSize;
    private boolean embedded;
}
