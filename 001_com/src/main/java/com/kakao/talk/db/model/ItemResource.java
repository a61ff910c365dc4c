/*
 * Persists downloaded resource entries in the "item_resource" table. Each entry is keyed by an
 * auto id and holds a category, an item id and a resource id, and the resource id lives in the
 * encrypted sv JSON. For the EMOTICON, AVATAR and STICKER categories, the factories create
 * EmoticonItemResource subclasses, and other categories get plain instances. get() loads every row
 * into a SparseArray grouped by item id hash, and toContentValues/createOrUpdate write rows back.
 */
package com.kakao.talk.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.EncryptedRecord;
import org.apache.commons.lang3.StringUtils;

public class ItemResource extends EncryptedRecord{

    public static final String TABLE_NAME = "item_resource";
    public static final String COL_ID = "_id";
    public static final String COL_ITEM_CATEGORY = "item_category";
    public static final String COL_ITEM_ID = "item_id";
    public static final String COL_JS_RESOURCE_ID = "resource_id";

    private int _id;

    private int itemCategory;

    private String itemId;

    public ItemResource() {
        super(TABLE_NAME);
    }

    public ItemResource(int itemCategory, String itemId, int resourceId) {
        this();
        this.itemCategory = itemCategory;
        this.itemId = itemId;
        this.resourceId = resourceId;
    }

    private int resourceId;

    /**
     * The category int is concatenated into the SQL, and the item id is bound as a parameter. A
     * null itemId becomes the string "null".
     */
    public static void destroyByItemId(int category, String itemId) {

        int num = getDAO().getDatabase().delete(TABLE_NAME,
            COL_ITEM_CATEGORY + "=" + category + " AND " + COL_ITEM_ID + "=?", new String[] {String.valueOf(itemId)});

        Logger.error("deleteed rows:%s", num);
    }

    /**
     * Appends to the lists already in cacheMapping and does not clear them first. Lists are keyed
     * by itemId.hashCode(), so two ids with the same hash share one list.
     */
    public static void get(SparseArray<List<ItemResource>> cacheMapping) {

        Cursor cursor = getDAO().getDatabase().query(TABLE_NAME, null, "sv IS NOT NULL", null, null, null);

        try {

            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {

                int category = cursor.getInt(cursor.getColumnIndex(COL_ITEM_CATEGORY));
                String itemId = cursor.getString(cursor.getColumnIndex(COL_ITEM_ID));
                List<ItemResource> list = cacheMapping.get(itemId.hashCode());

                if (list == null) {
                    list = new ArrayList<ItemResource>();
                }

                ItemResource instance = ItemResource.populateObject(cursor, category);

                if (instance != null) {

                    // Emoticon-type resources are added only when their getEncryptedItemId()
                    // equals the row's item_id column. Other resources are always added.
                    if (instance instanceof EmoticonItemResource)
                    {
                        if (itemId.equals(((EmoticonItemResource)instance).getEncryptedItemId()))
                            list.add(instance);
                    }
                    else
                    {

                        list.add(instance);

                    }

                    // The list is stored back even when nothing was added, so an entry exists for
                    // every row that produced an instance.
                    cacheMapping.put(itemId.hashCode(), list);
                }
                cursor.moveToNext();
            }
        } finally {
            if ((cursor != null) && (!cursor.isClosed()))
                cursor.close();
        }
    }

    /**
     * The category must be EMOTICON, AVATAR or STICKER, or the cast throws ClassCastException. A
     * blank or null sound leaves the sound unset.
     */
    public static ItemResource getNewEmoticonItemResourceFromUrl(int category, String url, String sound) {

        EmoticonItemResource resource = (EmoticonItemResource)getNewItemResourceFromUrl(category, url);

        if (!StringUtils.isBlank(sound))
        {
            resource.setSound(sound);
        }

        return resource;
    }

    /**
     * Parses URLs of the form item.prefix_number. For example, "abc.x_12.png" gives itemId "abc"
     * and resourceId 12. A URL with no dot or no underscore throws ArrayIndexOutOfBoundsException,
     * and a non-numeric part throws NumberFormatException.
     */
    public static ItemResource getNewItemResourceFromUrl(int category, String url) {

        String[] urls = url.split("\\.");
        String[] names = urls[1].split("_");
        String id = names[1];
        String itemId = urls[0];
        int resourceId = Integer.valueOf(id).intValue();

        ItemCategory itemCategory = ItemCategory.fromCode(category);

        switch (itemCategory){

            case EMOTICON:
            case AVATAR:
            case STICKER:
            {
                return new EmoticonItemResource(category, itemId, resourceId);
            }
            default:
            {
                return new ItemResource(category, itemId, resourceId);
            }

        }
    }

    /**
     * The category selects the row loader: EMOTICON, AVATAR and STICKER rows go through
     * EmoticonItemResource.populateObject, and every other code fills a plain ItemResource.
     */
    public static ItemResource populateObject(Cursor cursor, int category) {

        ItemCategory itemCategory = ItemCategory.fromCode(category);

        switch (itemCategory){

            case EMOTICON:
            case AVATAR:
            case STICKER:
            {
                new EmoticonItemResource();
                return EmoticonItemResource.populateObject(cursor);
            }
            default:
            {
                return populateObject(cursor, new ItemResource());
            }

        }
    }

    /**
     * The plain columns are read first. If sv decryption or the resource_id lookup fails, the
     * error is logged and the instance keeps its previous resourceId, which is 0 for a new object.
     */
    public static ItemResource populateObject(Cursor cursor, ItemResource instance) {

        instance.setV(cursor.getString(cursor.getColumnIndex("v")));
        instance.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
        instance.setItemCategory(cursor.getInt(cursor.getColumnIndex(COL_ITEM_CATEGORY)));
        instance.setItemId(cursor.getString(cursor.getColumnIndex(COL_ITEM_ID)));

        try {
            instance.jsv = getDecryptedSVValue(cursor);
            instance.setResourceId(instance.jsv.getInt(COL_JS_RESOURCE_ID));
        } catch (Exception e) {
            Logger.error(e);
        }

        return instance;
    }

    @Override
    public void createOrUpdate() {
        try {
            createOrThrow();
        } catch (SQLiteConstraintException e) {
            Logger.warn(e);
            update();
        }
    }

    /**
     * Equality compares category, item id (null-safe via TextUtils) and resource id, and ignores
     * _id. A row loaded from the database therefore equals a freshly parsed resource with the same
     * three values.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof ItemResource) {

            ItemResource resource = (ItemResource) obj;

            if (getItemCategory() == resource.getItemCategory()
                && TextUtils.equals(getItemId(), resource.getItemId())
                && getResourceId() == resource.getResourceId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only resource_id is added to jsv before the superclass encrypts it. Any failure is logged
     * and returns null.
     */
    @Override
    public byte[] getEncryptedSVValue() {

        try {

            jsv.put(COL_JS_RESOURCE_ID, getResourceId());

            return super.getEncryptedSVValue();
        }

        catch (Exception e) {
            Logger.error(e);
        }

        return null;
    }

    public int getId() {
        return this._id;
    }

    public int getItemCategory() {
        return this.itemCategory;
    }

    public String getItemId() {
        return this.itemId;
    }

    @Override
    public String getPrimaryColumnName() {
        return COL_ID;
    }

    @Override
    public long getPrimarykey() {
        return getId();
    }

    public int getResourceId() {
        return this.resourceId;
    }

    public void setId(int id) {
        this._id = id;
    }

    public void setItemCategory(int itemCategory) {
        this.itemCategory = itemCategory;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Throws NumberFormatException for non-numeric text.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = Integer.parseInt(resourceId);
    }

    /**
     * _id is left out while it is 0, so a new row does not insert an explicit id of 0. resource_id
     * is not a column and is written only inside the encrypted sv.
     */
    @Override
    public ContentValues toContentValues() {

        ContentValues cv = new ContentValues();

        cv.put("v", getV());

        if (getId() != 0) {
            cv.put(COL_ID, Integer.valueOf(getId()));
        }

        cv.put(COL_ITEM_CATEGORY, Integer.valueOf(getItemCategory()));
        cv.put(COL_ITEM_ID, getItemId());
        cv.put("sv", getEncryptedSVValue());

        return cv;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder(super.toString());

        sb.append(String.format("Id : %s\n", new Object[] {Integer.valueOf(this._id)}))
          .append(String.format("itemId : %s\n", new Object[] {this.itemId}))
          .append(String.format("itemCategory : %s\n", new Object[] {Integer.valueOf(this.itemCategory)}))
          .append(String.format("resourceId : %s\n", new Object[] {Integer.valueOf(this.resourceId)}))
          .append(String.format("v : %s\n", new Object[] {getV()}));

        return sb.toString();
    }
}
