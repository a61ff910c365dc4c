/*
 * Copies emoticon items from a server JSON array into the local database inside one transaction,
 * with ItemManager used to look up, remove and register items. Entries of either refreshable type
 * are first checked against the stored item, and stale ones are removed. Every entry that gets
 * past that check becomes a new DefaultEmoticonItem, marked not downloaded and not embedded, which
 * is then created and added. call() returns true only when the whole array was walked.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.emoticon.DefaultEmoticonItem;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;

import org.json.JSONArray;
import org.json.JSONObject;

final class EmoticonSyncTask extends Task {
    final JSONArray emoticonData;
    final LocoConfigLoader owner;

    EmoticonSyncTask(LocoConfigLoader owner, JSONArray emoticonData) {
        this.owner = owner;
        this.emoticonData = emoticonData;
    }

    @Override
    public final Boolean call() {
        // Returned from the outer catch: a missing or malformed id, version, kind or type in any
        // entry ends the whole sync with false.
        Boolean bool = Boolean.valueOf(false);
        ItemManager itemManager = ItemManager.getInstance();
        TimedDatabase db = EmoticonItem.getDAO().getDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < this.emoticonData.length(); i++) {
                JSONObject json = this.emoticonData.getJSONObject(i);
                String itemId = json.getString(Constants.KEY_ITEM_ID);
                String version = json.getString(Constants.KEY_VERSION);
                int kind = json.getInt(Constants.KEY_KIND);
                String type = json.getString(Constants.KEY_TYPE);
                if (type.equals(Constants.REFRESHABLE_TYPE_PRIMARY) || type.equals(Constants.REFRESHABLE_TYPE_SECONDARY)) {
                    EmoticonItem currentItem = itemManager.findEmoticonItem(itemId);
                    // An outdated item, or a trial item that is no longer a trial, is dropped and not re-created
                    if (!(currentItem == null || (version.equals(currentItem.getVersion()) && (currentItem.getKind() != ItemStorePurchaseType.TRIAL.getValue() || kind == ItemStorePurchaseType.TRIAL.getValue())))) {
                        itemManager.removeItem(currentItem);
                        continue;
                    }
                }
                // A failure while parsing, creating or adding a single item is only logged, so the
                // loop moves on and the transaction can still be marked successful.
                try {
                    EmoticonItem emoticonItem = new DefaultEmoticonItem();
                    emoticonItem.parseJson(json);
                    emoticonItem.setDownloadComplete(false);
                    emoticonItem.setEmbedded(false);
                    // The set order comes from ItemManager by item id, not from the JSON.
                    emoticonItem.setSetOrder(itemManager.getEmoticonOrder(itemId));
                    emoticonItem.createOrThrow();
                    itemManager.addItem(emoticonItem);
                } catch (Exception e) {
                    Logger.warn(e);
                }
            }
            db.setTransactionSuccessful();
            return Boolean.valueOf(true);
        } catch (Exception e2) {
            Logger.error(e2);
            return bool;
        } finally {
            // Runs on every path; setTransactionSuccessful is reached only when the loop
            // completes.
            db.endTransaction();
        }
    }
}
