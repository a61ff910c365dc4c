/*
 * Holds the recently used emoticons in memory, loaded newest first at construction. addRecent
 * bumps an existing entry or appends a new one and marks the list dirty. saveRecent submits a
 * snapshot to RecentEmoticonUpdateTask on the database queue, while saveEmoticons writes an
 * EmoticonItem list through RecentEmoticonSaveTask. run clears only the in-memory list.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.db.model.ItemResource;
import com.kakao.talk.db.model.RecentEmoticon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

@Singleton
public final class RecentEmoticons implements Action {
    /**
     * Set by addRecent and cleared by saveRecent when it submits.
     */
    private boolean dirty;
    private List<RecentEmoticon> recentEmoticons;

    RecentEmoticons() {
        dirty = false;
        try {
            // If the load fails, an empty list is used, so later calls never see null.
            recentEmoticons = RecentEmoticon.findRecent("last_used_at DESC");
            return;
        } catch (Exception e) {
            Logger.error(e);
            recentEmoticons = new ArrayList<RecentEmoticon>(0);
        }
    }

    public static void logCount(String itemId) {
        int ret = RecentEmoticon.countByItemId(itemId);
        Logger.verbose("ret : %s", new Object[] { Integer.valueOf(ret) });
    }

    public static RecentEmoticons getInstance() {
        return SingletonManager.getInstance(RecentEmoticons.class);
    }

    @Override
    public final void run() {
        // Clears only memory; dirty is left unchanged, and saved rows are untouched.
        recentEmoticons.clear();
    }

    /**
     * An entry matches only when both its item id and its emoticon id equal the resource's. A
     * match gets its count incremented and its time set to now; otherwise a new entry starts at
     * count 1. Both paths clear the edit text's selected emoticon.
     */
    public final void addRecent(ChatRoomActivity activity, ItemResource itemResource) {
        if (!dirty) {
            dirty = true;
        }
        for (RecentEmoticon recentlyEmoticon : recentEmoticons) {
            if (recentlyEmoticon.getItemId().equals(itemResource.getItemId()) && recentlyEmoticon.getEmoticonId() == itemResource.getResourceId()) {
                recentlyEmoticon.setCountUsed(recentlyEmoticon.getCountUsed() + 1);
                recentlyEmoticon.setLastUsedAt(System.currentTimeMillis());
                activity.getMessageEditText().setSelectedEmoticonResource(null);
                Logger.verbose("recentlyEmoticon is exist : " + recentlyEmoticon, new Object[0]);
                return;
            }
        }
        RecentEmoticon recentlyEmoticon = new RecentEmoticon();
        recentlyEmoticon.setItemId(itemResource.getItemId());
        recentlyEmoticon.setEmoticonId(itemResource.getResourceId());
        recentlyEmoticon.setCountUsed(1);
        recentlyEmoticon.setLastUsedAt(System.currentTimeMillis());
        Logger.verbose("recentlyEmoticon is not exist : " + recentlyEmoticon, new Object[0]);
        recentEmoticons.add(recentlyEmoticon);
        activity.getMessageEditText().setSelectedEmoticonResource(null);
    }

    public final void saveEmoticons(List<EmoticonItem> emoticons) {
        TaskQueue.submitDbTask(new RecentEmoticonSaveTask(this, emoticons));
    }

    /**
     * Sorts a copy by RecentEmoticon's natural ordering, leaving the stored list's order as it
     * was.
     */
    public final List<RecentEmoticon> getRecentList() {
        List ret = new ArrayList();
        ListIterator iterator = recentEmoticons.listIterator();
        while (iterator.hasNext()) {
            ret.add(iterator.next());
        }
        Collections.sort(ret);
        return ret;
    }

    public final void saveRecent() {
        if (dirty) {
            // The task gets a copy of the list; entries added later set dirty again and go with
            // the next save. dirty
            // is cleared when the task is submitted, not when the write succeeds.
            TaskQueue.submitDbTask(new RecentEmoticonUpdateTask(this, new ArrayList<RecentEmoticon>(recentEmoticons)));
            dirty = false;
        }
    }
}
