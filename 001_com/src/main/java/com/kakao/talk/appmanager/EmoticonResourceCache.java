/*
 * Keeps an in-memory index of item resources, grouped per item id and loaded once from storage
 * when the singleton is built. Lists are keyed by the hashCode of the item id string, so every
 * lookup, insert and removal goes through the same hashing. The create methods build a resource
 * from a path, then return the cached resource with the same resource id if there is one, or add
 * the new resource. run empties the index, while truncate deletes the stored table and drops the
 * singleton so the next getInstance reloads it.
 */
package com.kakao.talk.appmanager;

import android.content.res.Resources;
import android.util.SparseArray;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.db.model.RecentEmoticon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Keep
public final class EmoticonResourceCache implements Action {

    /**
     * Key is itemId.hashCode(); the value is that item's resource list, created empty on first
     * access by getResourceList.
     */
    private SparseArray<List<ItemResource>> resourcesByItemId;

    @SingletonConstructor(dependencies = {})
    EmoticonResourceCache() {
        resourcesByItemId = new SparseArray<List<ItemResource>>();
        try {
            // ItemResource.get fills the map; a NotFoundException is only logged, and the cache
            // keeps whatever was put in it before that.
            ItemResource.get(resourcesByItemId);
        } catch (Resources.NotFoundException e) {
            Logger.error(e);
        }
    }

    /**
     * Returns the resource of that item with the matching resource id, or null; because
     * getResourceList creates lists, searching an unknown item leaves an empty list behind.
     */
    private EmoticonItemResource findResource(String itemId, int resourceId) {
        List<? extends ItemResource> itemResources = getResourceList(itemId);

        try {
            for (ItemResource item : itemResources) {
                if (item.getResourceId() == resourceId) {
                    return (EmoticonItemResource)item;
                }
            }
        } catch (NullPointerException e) {
            Logger.debug(e.toString(), new Object[0]);
        }
        return null;
    }

    /**
     * Deduplicates by resource id: a second create for the same item and resource id returns the
     * first instance and drops the new one.
     */
    private EmoticonItemResource findOrAddResource(String key, int itemOrResId, ItemResource resource) {
        EmoticonItemResource matchedResource = findResource(key, itemOrResId);
        if (matchedResource == null) {
            ((ArrayList) getResourceList(key)).add(resource);
            return (EmoticonItemResource)resource;
        }
        return matchedResource;
    }

    public static EmoticonResourceCache getInstance() {
        return ServiceLocator.getInstance(EmoticonResourceCache.class);
    }

    /**
     * cache 정보를 clear한다.
     * ItemResource 테이블의 모든 row을 삭제한다.
     */
    public static void truncate() {
        final String tableName = "item_resource";
        Logger.info("truncate %s", tableName);

        ItemResource.getDAO().deleteAllRows(tableName);
        ServiceLocator.destroy(EmoticonResourceCache.class);
    }

    public final EmoticonItemResource createResource(ItemCategory category, String path) {
        ItemResource resource = ItemResource.getNewItemResourceFromUrl(category.getCode(), path);
        EmoticonItemResource emoResource = (EmoticonItemResource)resource;
        emoResource.setName(path);

        return findOrAddResource(emoResource.getItemId(), emoResource.getResourceId(), resource);
    }

    public final EmoticonItemResource createEmoticonResource(ItemCategory category, String itemId, String path) {
        ItemResource resource = ItemResource.getNewEmoticonItemResourceFromUrl(category.getCode(), itemId, path);
        final EmoticonItemResource emoResource = (EmoticonItemResource)resource;
        emoResource.setName(path);

        return findOrAddResource(emoResource.getItemId(), emoResource.getResourceId(), resource);
    }

    public final List<? extends ItemResource> getResourceList(String itemId) {
        // Created lazily, so the returned list is never null and findOrAddResource can append to
        // it.
        if (resourcesByItemId.get(itemId.hashCode()) == null) {
            resourcesByItemId.put(itemId.hashCode(), new ArrayList<ItemResource>());
        }
        return resourcesByItemId.get(itemId.hashCode());
    }

    /**
     * Resolves recent emoticons in order; those without a cached resource are skipped, so the
     * result can be shorter than recents.
     */
    public final List<? extends ItemResource> getResourcesFor(List<RecentEmoticon> recents) {
        List<ItemResource> result = new ArrayList<ItemResource>();
        for (int i = 0; i < recents.size(); i++) {
            RecentEmoticon item = recents.get(i);
            EmoticonItemResource resource = findResource(item.getItemId(), item.getEmoticonId());
            if (resource != null) result.add(resource);
        }
        return result;

    }

    @Override
    public final void run() {
        if (resourcesByItemId != null) {
            resourcesByItemId.clear();
        }
    }

    public final void removeItemResources(EmoticonItem item) {
        // Drops the cached list first, then deletes the stored rows for the item's category and
        // id.
        resourcesByItemId.remove(item.getId().hashCode());

        final String itemId = item.getId();
        final int category = item.getCategory();
        ItemResource.destroyByItemId(category, itemId);
    }

    /**
     * Replaces any list already held under that id's hash.
     */
    public final void putResourceList(String itemId, List<ItemResource> resourceList) {
        resourcesByItemId.put(itemId.hashCode(), resourceList);
    }
}
