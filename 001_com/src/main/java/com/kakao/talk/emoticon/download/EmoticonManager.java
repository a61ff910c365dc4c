/*
 * Keeps the catalogue of shop emoticon items parsed from JSON, indexed by item ID, and prunes
 * installed emoticon items that the server no longer lists. scheduleFireTime requests the item
 * list at most once per computed fire time. ItemListCallback then passes the returned IDs to
 * deleteItemsNotIn, which queues an ItemRemoveTask on the database task queue for each item to
 * drop. The singleton registers itself as an application Action; running that Action discards the
 * instance, so the next getInstance builds and registers a new one.
 */
package com.kakao.talk.emoticon.download;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.shop.ShopItem;
import com.kakao.talk.shop.ShopPreferences;
import com.kakao.talk.shop.model.ItemBox;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonManager implements Action {
    public static final String KEY = Constants.EMOTICON_MANAGER_KEY;
    /**
     * volatile lets the double-checked locking in getInstance see a fully built instance without
     * taking the lock on every call.
     */
    private static volatile EmoticonManager instance = null;
    private Map<String, ShopItem> shopItemMap = new HashMap<String, ShopItem>();
    private List<ShopItem> shopItems = new ArrayList<ShopItem>(0);
    private List<ItemBox> itemBoxes = new ArrayList<ItemBox>(0);
    private List<ItemBox> otherItemBoxes = new ArrayList<ItemBox>(0);

    private EmoticonManager() {
        Logger.info("init", new Object[0]);
    }

    public static EmoticonManager getInstance() {
        if (instance == null) {
            synchronized (EmoticonManager.class) {
                if (instance == null) {
                    instance = new EmoticonManager();
                    GlobalApplication.getApp().registerAction(instance);
                }
            }
        }
        return instance;
    }

    public final ShopItem getEmoticon(String itemId) {
        return this.shopItemMap.get(itemId);
    }

    @Override
    public final void run() {
        // Only the static reference is cleared; callers still holding the old instance keep using
        // it.
        instance = null;
    }

    public final void deleteItem(EmoticonItem emoticonItem) {
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new ItemRemoveTask(this, emoticonItem));
    }

    public final void deleteItemsNotIn(List<String> list) {
        if (list != null) {
            // Iterates over a copy, so the list ItemManager returns is not walked while items are
            // queued for removal.
            List<EmoticonItem> arrayList = new ArrayList<EmoticonItem>();
            arrayList.addAll(ItemManager.getInstance().getEmoticonItems());
            Iterator<EmoticonItem> it = arrayList.iterator();
            while (it.hasNext()) {
                EmoticonItem emoticonItem = it.next();
                if (!(ItemManager.getInstance().isFlagged(emoticonItem.getId()))) {
                    // Flagged items and these two fixed IDs are never deleted. An empty list
                    // removes every other installed emoticon item, while a null list removes
                    // nothing.
                    if ("1110001".equals(emoticonItem.getId()) || "1110002".equals(emoticonItem.getId())) {
                        Logger.debug("-- return( do not delete item )");
                    } else if (!list.contains(emoticonItem.getId()) || list.size() == 0) {
                        deleteItem(emoticonItem);
                    }
                }
            }
        }
    }

    public final void parseEmoticons(JSONArray jSONArray) {
        // A fresh map replaces the old one while the list is cleared in place. An element that
        // fails to parse is logged and skipped.
        this.shopItemMap = new HashMap<String, ShopItem>();
        this.shopItems.clear();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                addEmoticon(jSONArray.getJSONObject(i));
            } catch (JSONException e) {
                Logger.error(e);
            }
        }
    }

    public final void addEmoticon(JSONObject jSONObject) {
        try {
            ShopItem shopItem = new ShopItem();
            shopItem.fromJson(jSONObject);
            this.shopItems.add(shopItem);
            // With duplicate item IDs, the list keeps both entries and the map keeps the last one.
            this.shopItemMap.put(shopItem.getItemId(), shopItem);
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final boolean containsEmoticon(String itemId) {
        return this.shopItemMap.containsKey(itemId);
    }

    public final void clear() {
        // Only the ID map is reset; shopItems keeps its entries until the next parseEmoticons.
        this.shopItemMap = null;
        this.shopItemMap = new HashMap<String, ShopItem>();
    }

    public final void scheduleFireTime() {
        if (AppSettings.getInstance().isLoginComplete()) {
            // The stored timestamp acts as a gate: once a request is scheduled, later calls do
            // nothing until that time has passed.
            if (ShopPreferences.getInstance().getTimestamp() <= System.currentTimeMillis()) {
                if (ItemManager.getInstance().needsUpdate()) {
                    // 86400000 ms is one day. The fire time is derived from the account ID,
                    // starting one day ahead, and is saved before the request is sent.
                    long fireTime = DateTimeUtils.calculateFireTime(AppSettings.getInstance().getAccountId(), System.currentTimeMillis() + 86400000L, 86400000L);
                    Logger.debug("UserId=%s /// fireTime=", AppSettings.getInstance().getAccountId(), DateTimeUtils.formatTime((int) (fireTime / 1000), true));
                    ShopPreferences.getInstance().setTimestamp(fireTime);
                    ItemListCallback itemListCallback = new ItemListCallback(this);
                    String themeId = ThemeManager.getInstance().getCurrentTheme().getId();
                    ApiClient.requestItemList(itemListCallback, GlobalApplication.getApp().getVersionName(), ShopPreferences.getInstance().isEnabled(), themeId);
                }
            }
        }
    }
}
