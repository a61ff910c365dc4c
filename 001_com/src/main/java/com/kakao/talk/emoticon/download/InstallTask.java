/*
 * Records a purchased or provided shop item in the local database from the download-request reply,
 * then hands its download URLs to the caller's Handler. call runs installItem, which sets the
 * installer's category from the shop item. For emoticon, avatar and sticker items, it writes the
 * item row and one resource row per entry inside a transaction, then updates ItemManager and the
 * resource cache. On success the Handler gets what 0 with the JSON array of download URLs; on any
 * failure it gets what -1 with no object and the task returns false.
 */
package com.kakao.talk.emoticon.download;

import android.os.Message;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.emoticon.DefaultEmoticonItem;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.appmanager.EmoticonResourceCache;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.DbRecord;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.db.model.ItemResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class InstallTask extends HeavyTask {
    final ReadableObject response;
    final InstallHandler installHandler;

    InstallTask(InstallHandler installHandler, ReadableObject readableObject) {
        this.installHandler = installHandler;
        this.response = readableObject;
    }

    private Boolean installItem() {
        try {
            // A missing package name gives an empty string, which is still stored as the shop
            // item's extra info.
            String optString = this.response.optString(Constants.PACKAGE_NAME, "");
            Logger.debug("++ packageName : " + optString);
            this.installHandler.installer.shopItem.setExtraInfo(optString);
            // ItemInstaller.download passes this category to ResourceDownloader, whose constructor
            // switches on it, so it must be set here before any download starts.
            this.installHandler.installer.category = this.installHandler.installer.shopItem.getItemType();
            TimedDatabase timedDatabase;
            // Only the three listed item types get database records; every other category goes
            // straight to sending the download URLs.
            switch (this.installHandler.installer.category) {
                case EMOTICON:
                case AVATAR:
                case STICKER:
                    if (this.installHandler.installer.category != ItemCategory.UNDEFINED) {
                        if (this.installHandler.installer.category == ItemCategory.THEME) {
                            break;
                        }
                        timedDatabase = DbRecord.getDAO().getDatabase();
                        // The transaction groups the item row, the delete of old resources and
                        // every new resource row. endTransaction in the finally block runs both on
                        // success and on the early return from the catch.
                        timedDatabase.beginTransaction();
                        try {
                            int kind;
                            EmoticonItem defaultEmoticonItem = new DefaultEmoticonItem();
                            defaultEmoticonItem.setId(this.installHandler.installer.shopItem.getItemId());
                            defaultEmoticonItem.setCategory(this.installHandler.installer.category.getCode());
                            defaultEmoticonItem.setName(this.installHandler.installer.shopItem.getName());
                            defaultEmoticonItem.setTitle(this.installHandler.installer.shopItem.getTitle());
                            defaultEmoticonItem.setTitleImage(this.installHandler.installer.shopItem.getTitleImage());
                            defaultEmoticonItem.setVersion(this.installHandler.installer.shopItem.getVersion());
                            defaultEmoticonItem.setIconOnUrl(this.installHandler.installer.shopItem.getIconOnUrl());
                            defaultEmoticonItem.setIconOffUrl(this.installHandler.installer.shopItem.getIconOffUrl());
                            defaultEmoticonItem.setEmbedded(this.installHandler.installer.shopItem.isEmbedded());
                            defaultEmoticonItem.setPackSize(this.installHandler.installer.shopItem.getPackSize());
                            // The item is stored as not yet downloaded; its files are fetched only
                            // after this task sends the URLs.
                            defaultEmoticonItem.setDownloadComplete(false);
                            // A PROVIDE purchase is stored with the BUY kind value; every other
                            // purchase type keeps its own value.
                            if (this.installHandler.purchaseType == ItemStorePurchaseType.PROVIDE) {
                                kind = ItemStorePurchaseType.BUY.getValue();
                            } else {
                                kind = this.installHandler.purchaseType.getValue();
                            }
                            defaultEmoticonItem.setKind(kind);
                            defaultEmoticonItem.setDescription(this.installHandler.installer.shopItem.getDescription());
                            // getInt throws when the total text field is missing, and the catch
                            // below turns that into the -1 message.
                            defaultEmoticonItem.setTotalText(this.response.getInt(Constants.TOTAL_TEXT));
                            defaultEmoticonItem.setSetOrder(ItemManager.getInstance().getEmoticonOrder(this.installHandler.installer.shopItem.getItemId()));
                            defaultEmoticonItem.createOrUpdate();
                            Logger.debug("[ITEM_STORE] inserted item : " + defaultEmoticonItem, new Object[0]);
                            // Earlier resource rows for this item are destroyed first, so
                            // reinstalling with fewer resources leaves no stale rows behind.
                            ItemResource.destroyByItemId(defaultEmoticonItem.getCategory(), defaultEmoticonItem.getId());
                            JSONArray jSONArray = this.response.getArray(Constants.RESOURCES).toJsonArray();
                            List arrayList = new ArrayList();
                            long currentTimeMillis = System.currentTimeMillis();
                            for (int i = 0; i < jSONArray.length(); i++) {
                                JSONObject jSONObject = jSONArray.getJSONObject(i);
                                EmoticonItemResource emoticonItemResource = new EmoticonItemResource();
                                emoticonItemResource.setItemCategory(defaultEmoticonItem.getCategory());
                                emoticonItemResource.setItemId(this.installHandler.installer.shopItem.getItemId());
                                emoticonItemResource.setEncryptedItemId(this.installHandler.installer.shopItem.getItemId());
                                emoticonItemResource.setResourceId(jSONObject.getInt(Constants.RESOURCE_ID));
                                emoticonItemResource.setName(jSONObject.getString(Constants.NAME));
                                emoticonItemResource.setThumbnail(jSONObject.getString(Constants.THUMBNAIL));
                                emoticonItemResource.setEmoticonText(jSONObject.getString(Constants.EMOTICON_TEXT));
                                emoticonItemResource.setTrialOnOff(jSONObject.getString(Constants.TRIAL_ON_OFF));
                                emoticonItemResource.setWidth(jSONObject.getInt(Constants.WIDTH));
                                emoticonItemResource.setHeight(jSONObject.getInt(Constants.HEIGHT));
                                // Sound is the only optional resource field. A missing name,
                                // thumbnail, text, trial flag, width or height throws and aborts
                                // the whole install.
                                if (jSONObject.has(Constants.SOUND)) {
                                    emoticonItemResource.setSound(jSONObject.getString(Constants.SOUND));
                                }
                                emoticonItemResource.createOrUpdate();
                                arrayList.add(emoticonItemResource);
                                Logger.debug("[ITEM_STORE] inserted itemResource : " + emoticonItemResource, new Object[0]);
                            }
                            Logger.debug("duration : %s(ms)", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
                            ItemManager.getInstance().updateItem(defaultEmoticonItem);
                            // The cache receives the same resource objects just written, keyed by
                            // item ID.
                            EmoticonResourceCache.getInstance().putResourceList(defaultEmoticonItem.getId(), arrayList);
                            // Marked successful only after every row, the ItemManager update and
                            // the cache update have gone through.
                            timedDatabase.setTransactionSuccessful();
                        } catch (Exception e) {
                            Logger.error(e);
                            // On a failure inside the transaction, the Handler is told before the
                            // transaction ends, and the download URLs are never sent.
                            this.installHandler.handler.sendMessage(Message.obtain(this.installHandler.handler, -1, null));
                            return Boolean.valueOf(false);
                        } finally {
                            timedDatabase.endTransaction();
                        }
                    }
                    break;
                default:
                    break;
            }
            // A reply without the download URL array throws here and ends in the outer catch, even
            // after the rows were written.
            JSONArray jSONArray2 = this.response.getArray(Constants.DOWNLOAD_URLS).toJsonArray();
            Message obtain = Message.obtain(this.installHandler.handler, 0, jSONArray2);
            this.installHandler.handler.sendMessage(obtain);
            return Boolean.valueOf(true);
        } catch (Exception e2) {
            Logger.error(e2);
            Message obtain2 = Message.obtain(this.installHandler.handler, -1, null);
            this.installHandler.handler.sendMessage(obtain2);
            return Boolean.valueOf(false);
        }
    }

    @Override
    public final Object call() {
        return installItem();
    }
}
