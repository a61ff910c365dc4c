/*
 * Handles the embedded-items response that ItemRefreshTask requests, turning each listed item into
 * a stored EmoticonItem and an entry in the shared ItemManager lists. Inside one database
 * transaction it runs a validation pass and then an apply pass over the same JSON array. Items
 * whose version the manager already holds are only re-marked as embedded. New or changed items are
 * rebuilt, saved, have their stored resources dropped and are pushed to ItemManager. Only a
 * committed batch turns preview off.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.emoticon.DefaultEmoticonItem;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

final class EmbeddedItemCallback extends ApiResponseHandler {
    /**
     * The manager whose refreshAsync queued the request; it answers version checks, lookups and
     * set order for each entry.
     */
    final ItemManager manager;

    EmbeddedItemCallback(ItemManager manager) {
        super();
        this.manager = manager;
    }

    /**
     * Always returns true, whether the payload held no items, the batch succeeded or the batch
     * failed; failures are only logged.
     */
    @Override
    public final boolean onSuccess(ResponseParser parser) {
        ReadableObject result = (ReadableObject)parser;

        if (result != null) {
            int embeddedItemsSize = 0;
            // The size is only logged, because both loops run on the array's own length, so a
            // reported 0 with a non-empty array still processes every entry.
            if (result.has(Constants.EMBEDDED_ITEM_SIZE)) {
                embeddedItemsSize = result.getInt(Constants.EMBEDDED_ITEM_SIZE);
            }
            Logger.debug("makeEmbeddedItems embbeded item size : " + embeddedItemsSize);

            if (result.has(Constants.EMBEDDED_ITEMS)) {
                JSONArray list = result.getArray(Constants.EMBEDDED_ITEMS).toJSONArray();

                TimedDatabase db = EmoticonItem.getDAO().getDatabase();

                try {
                    db.beginTransaction();
                    // Every entry is read once up front, so a malformed one stops the batch
                    // before any item is changed in storage or in the ItemManager.
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject emb = list.getJSONObject(i);
                        // A null entry, or one whose id and version are already held, gets no
                        // further checks here; a missing id or version key throws and aborts the
                        // batch.
                        if (emb == null || !manager.isVersionChanged(emb.getString(Constants.ITEM_ID), emb.getString(Constants.ITEM_VERSION))) {
                            continue;
                        }
                        emb.getString(Constants.ITEM_NAME);
                        emb.getString(Constants.ITEM_TITLE);
                        // valueOf throws for a category name that is not an ItemCategory constant,
                        // so an unknown category also cancels the whole batch.
                        ItemCategory.valueOf(emb.getString(Constants.ITEM_CATEGORY));
                        emb.getLong(Constants.ITEM_PACK_SIZE);
                        emb.getInt(Constants.ITEM_TOTAL_TEXT);
                    }
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject emb = list.getJSONObject(i);
                        if (emb == null) {
                            Logger.info("conticue( embedded Item is null [%d])", i);
                            continue;
                        }

                        String itemId = emb.getString(Constants.ITEM_ID);
                        String version = emb.getString(Constants.ITEM_VERSION);

                        // isVersionChanged is false only when findItem found a held item, so item
                        // below is non-null; only its embedded flag is rewritten.
                        if (!manager.isVersionChanged(itemId, version)) {
                            Logger.debug("continue (item exist)");

                            EmoticonItem item = manager.findItem(itemId);
                            item.setEmbedded(true);
                            item.update();

                            continue;
                        }

                        String name = emb.getString(Constants.ITEM_NAME);
                        String description = emb.getString(Constants.ITEM_TITLE);
                        int category = ItemCategory.valueOf(emb.getString(Constants.ITEM_CATEGORY)).getCode();
                        long packSize = emb.getLong(Constants.ITEM_PACK_SIZE);
                        int totalText = emb.getInt(Constants.ITEM_TOTAL_TEXT);

                        Logger.verbose("++ itemId : " + itemId, new Object[0]);
                        Logger.verbose("++ name : " + name, new Object[0]);
                        Logger.verbose("++ category : " + category, new Object[0]);
                        Logger.verbose("++ version : " + version, new Object[0]);
                        Logger.verbose("++ totalText : " + totalText, new Object[0]);

                        EmoticonItem item = new DefaultEmoticonItem();
                        item.setId(itemId);
                        item.setCategory(category);
                        item.setName(name);
                        item.setTitle(description);
                        // File names are built from the id: item "abc" gets "abc.title.png",
                        // "abc.icon_on.png" and "abc.icon_off.png".
                        item.setTitleImage(String.format("%s.title.png", itemId));
                        item.setVersion(version);
                        item.setIconOnUrl(String.format("%s.icon_on.png", itemId));
                        item.setIconOffUrl(String.format("%s.icon_off.png", itemId));
                        item.setDownloadComplete(false);
                        // getEmoticonOrder returns the held set order, or the current emoticon
                        // count for an unknown id, which places a new item after the existing
                        // ones.
                        item.setSetOrder(manager.getEmoticonOrder(itemId));
                        item.setKind(ItemStorePurchaseType.BUY.getValue());
                        item.setDescription(name);

                        item.setTotalText(totalText);
                        item.setPackSize(packSize);
                        item.setEmbedded(true);
                        // The row is saved with downloadComplete cleared before the item's stored
                        // resources for this category are destroyed.
                        item.createOrUpdate();

                        // destory item resource
                        ItemResource.destroyByItemId(category, itemId);

                        // 전역 정보에 업데이트 정보(version) 올려 놓음.
                        ItemManager.getInstance().updateItem(item);
                    }

                    // Commits only after both passes finish; any exception skips this, is logged
                    // by the catch, and leaves preview unchanged.
                    db.setTransactionSuccessful();
                    // ItemManager.needsUpdate reads this flag, and while it is true that method
                    // always answers false.
                    AppSettings.getInstance().setPreviewEnabled(false);
                } catch (Exception e) {
                    Logger.error(e);
                } finally {
                    // In finally, so the transaction is closed on success and on failure alike,
                    // and uncommitted row writes are not kept.
                    db.endTransaction();
                }
            }
        }
        return true;
    }
}
