/*
 * Holds the user's items in memory as two copy-on-write lists filled from storage when the
 * singleton is built: one for emoticons, avatars and stickers, one for themes. Lookups search
 * emoticons first, then themes. updateItem replaces or appends an item and posts an updated or
 * downloaded notification. The static loaded flag ties the instance to storage: getInstance
 * rebuilds the singleton while nothing has been loaded, and run clears both lists, drops the
 * singleton and resets the flag. refreshAsync queues ItemRefreshTask, whose callback feeds server
 * items back through isVersionChanged, findItem, getEmoticonOrder and updateItem.
 */
package com.kakao.talk.appmanager;

import android.content.res.Resources;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.ItemCategory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public final class ItemManager implements Action {
    /** Posted with the item id when updateItem adds an item not held yet (a download finished). */
    public static final String NOTIFICATION_ITEM_DOWNLOADED = "ItemManager.NOTIFICATION_ITEM_DOWNLOADED";
    /** Posted with the item id when updateItem replaced a held item by a newer version. */
    public static final String NOTIFICATION_ITEM_UPDATED = "ItemManager.NOTIFICATION_ITEM_UPDATED";
    /**
     * Set only when a load found at least one item; while it is false, every getInstance call
     * destroys and rebuilds the instance, reloading from storage.
     */
    private static boolean loaded = false;

    private List<EmoticonItem> emoticonItems;
    private List<EmoticonItem> themeItems;

    @SingletonConstructor(dependencies = {})
    ItemManager() {
        super();
        // Copy-on-write lists let the find loops iterate while other calls add or remove items,
        // each iterator seeing a snapshot.
        emoticonItems = new CopyOnWriteArrayList<EmoticonItem>();
        themeItems = new CopyOnWriteArrayList<EmoticonItem>();
        loadItems();
    }

    private void loadItems() {
        try {
            List<EmoticonItem> items = EmoticonItem.loadAll();
            List<EmoticonItem> emoticons = new ArrayList<EmoticonItem>();
            List<EmoticonItem> themes = new ArrayList<EmoticonItem>();
            for (EmoticonItem item : items) {
                // Items whose category is none of the four cases below go into neither list.
                switch (ItemCategory.fromCode(item.getCategory())) {
                    case EMOTICON:
                    case AVATAR:
                    case STICKER:
                        emoticons.add(item);
                        break;
                    case THEME:
                        themes.add(item);
                        break;
                }
            }
            this.emoticonItems.addAll(emoticons);
            this.themeItems.addAll(themes);

            if (items.size() > 0) {
                loaded = true;
            }
        } catch (NullPointerException e) {
            // Both lists are filled only after the loop, so a failure leaves them empty and loaded
            // false, and the next getInstance tries again.
            Logger.verbose(e);
        } catch (Resources.NotFoundException e) {
            Logger.verbose(e);
        }
    }

    public static ItemManager getInstance() {
        // While storage held no items, each call discards the old instance and reloads.
        if (!loaded) {
            ServiceLocator.destroy(ItemManager.class);
        }
        return ServiceLocator.getInstance(ItemManager.class);
    }

    public final List<EmoticonItem> getEmoticonItems() {
        return emoticonItems;
    }


    @Override
    public final void run() {
        if (emoticonItems != null) {
            emoticonItems.clear();
        }
        if (themeItems != null) {
            themeItems.clear();
        }
        ServiceLocator.destroy(ItemManager.class);
        loaded = false;
    }

    public final EmoticonItem findItem(String itemId) {
        EmoticonItem item = findEmoticonItem(itemId);
        if (item == null) {
            item = findThemeItem(itemId);
        }
        return item;
    }

    /**
     * True for an unknown id, or for a held item whose version string differs: "1.0" against "1.1"
     * is a change, while an identical string is not.
     */
    boolean isVersionChanged(String itemId, String version) {
        EmoticonItem item = findItem(itemId);
        return item == null || !item.getVersion().equals(version);
    }

    public final EmoticonItem findEmoticonItem(String emoticonId) {
        ListIterator<EmoticonItem> i = emoticonItems.listIterator();
        while (i.hasNext()) {
            EmoticonItem item = i.next();
            if (item.getId().equals(emoticonId)) {
                return item;
            }
        }
        return null;
    }

    public final EmoticonItem findThemeItem(String themeId) {
        ListIterator<EmoticonItem> i = themeItems.listIterator();
        while (i.hasNext()) {
            EmoticonItem item = i.next();
            if (item.getId().equals(themeId)) {
                return item;
            }
        }
        return null;
    }

    public final void addItem(EmoticonItem item) {
        // Passing the list size makes insertAt take its append branch.
        insertItem(item, emoticonItems.size());
    }

    public final void updateItem(EmoticonItem item) {
        // Only the emoticon list is searched for the old position; a theme id gives -1, so a theme
        // goes through addItem and posts the downloaded notification.
        int index = indexOfEmoticon(item.getId());
        if (index >= 0) {
            EmoticonItem clone = emoticonItems.get(index);
            switch (ItemCategory.fromCode(clone.getCategory())) {
                case EMOTICON:
                case AVATAR:
                case STICKER:
                    emoticonItems.remove(clone);
                    break;
                case THEME:
                    themeItems.remove(clone);
                    break;
            }
            // The new version takes the old one's index, so an item replaced at index 2 is put
            // back at 2.
            insertItem(item, index);
            NotificationCenter.getInstance().post(NOTIFICATION_ITEM_UPDATED, item.getId());
        } else {
            addItem(item);
            NotificationCenter.getInstance().post(NOTIFICATION_ITEM_DOWNLOADED, item.getId());
        }
    }

    /**
     * setOrder is used as a list index for emoticons, avatars and stickers; themes are always
     * appended and ignore it.
     */
    private void insertItem(EmoticonItem item, int setOrder) {
        switch (ItemCategory.fromCode(item.getCategory())) {
            case EMOTICON:
            case AVATAR:
            case STICKER:
                insertAt(emoticonItems, setOrder, item);
                break;
            case THEME:
                themeItems.add(item);
                break;
        }
    }

    private static void insertAt(List<EmoticonItem> items, int setOrder, EmoticonItem item) {
        // An out-of-range position appends instead of throwing: with 3 items, position 5 adds at
        // index 3.
        if (setOrder < items.size()) {
            items.add(setOrder, item);
        } else {
            items.add(item);
        }
    }

    public final void removeItem(EmoticonItem emoticonItem) {
        // Removes the item from the emoticon list only, then calls destroy on it.
        emoticonItems.remove(emoticonItem);
        emoticonItem.destroy();
    }

    /**
     * 아이템 테이블의 모든 row을 삭제한다.
     */
    public final void truncate() {
        final String tableName = "item";
        Logger.info("truncate %s", tableName);

        TimedDatabase database = EmoticonItem.getDAO().getDatabase();
        // Deletes every row, then run clears memory and drops the singleton, so the next
        // getInstance reloads from the emptied table.
        database.execSql(String.format("DELETE FROM %s", tableName));

        run();
    }

    public final boolean isFlagged(String itemId) {
        EmoticonItem emoticonItem = findItem(itemId);
        return emoticonItem != null && emoticonItem.isEmbedded();

    }

    public final void refreshAsync() {
        TaskQueue.getInstance().postTask(new ItemRefreshTask(this));
    }

    /**
     * Moves the item to index 0, then rewrites and saves setOrder for every position: A,B,C with C
     * moved becomes C,A,B with orders 0,1,2. before is read before the removal, and the size is
     * the same after the reinsert, so the loop covers the whole list.
     */
    public final void moveToFirst(String itemId) {
        int before = emoticonItems.size();
        if (before >= 0) {
            EmoticonItem item = findEmoticonItem(itemId);
            if (item != null) {
                emoticonItems.remove(item);
                insertAt(emoticonItems, 0, item);
                for (int i = 0; i < before; i++) {
                    emoticonItems.get(i).setSetOrder(i);
                    emoticonItems.get(i).update();
                }
            } else {
                Logger.verbose("-- item id is not valid");
            }
        }
    }

    /**
     * A theme that is not held gets 500 plus the theme count, e.g. 503 with three themes held.
     */
    public final int getItemOrder(String itemId) {
        synchronized (this) {
            EmoticonItem emoticonItem = findThemeItem(itemId);
            if (emoticonItem != null) {
                return emoticonItem.getSetOrder();
            } else {
                return 500 + themeItems.size();
            }
        }
    }

    /**
     * While preview is enabled this returns false; otherwise true when any emoticon-like item is
     * not embedded or any theme is held, e.g. 5 emoticons with 4 embedded gives true.
     */
    public final boolean needsUpdate() {
        boolean urgent = false;
        if (AppSettings.getInstance().isPreviewEnabled()) {
            Logger.debug("-- return( needToUpdateEmbeddingList )");
        } else {
            int count = 0;
            for (EmoticonItem item : emoticonItems) {
                if (item.isEmbedded()) {
                    ++count;
                }
            }

            urgent = emoticonItems.size() > count || themeItems.size() > 0;
        }
        return urgent;
    }

    /**
     * An unknown emoticon gets the current list size, so it orders after every held one.
     */
    public final int getEmoticonOrder(String itemId) {
        synchronized (this) {
            EmoticonItem emoticonItem = findEmoticonItem(itemId);
            if (emoticonItem != null) {
                return emoticonItem.getSetOrder();
            } else {
                return emoticonItems.size();
            }
        }
    }

    /** The tab position of an emoticon item: its list index, or -1 when absent. */
    public final int getItemPosition(String itemId) {
        return indexOfEmoticon(itemId);
    }

    /**
     * Linear scan of the emoticon list only; returns the index of the first id match, or -1.
     */
    public final int indexOfEmoticon(String emoticonId) {
        int size = emoticonItems.size();
        for (int i = 0; i < size; i++) {
            EmoticonItem curr = emoticonItems.get(i);
            if (curr.getId().equals(emoticonId)) {
                return i;
            }
        }
        return -1;
    }
}
