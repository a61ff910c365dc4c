/*
 * Deletion step run after the user confirms removing an emoticon. It drops the entry from the
 * activity's list, deletes the item through EmoticonManager and then refreshes the adapter.
 */
package com.kakao.talk.activity.setting;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.emoticon.download.EmoticonManager;

final class EmoticonDeleteRunnable implements Runnable {
    final int position;
    final EmoticonItem item;
    final EmoticonListAdapter adapter;

    EmoticonDeleteRunnable(final EmoticonListAdapter adapter, final int position, final EmoticonItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override public void run() {
        // Removal uses the position captured when the dialog opened, so the list must keep that
        // order between confirmation and run.
        this.adapter.activity.emoticons.remove(this.position);
        Logger.info(LogCategory.EMO, "item id " + this.item.getId());
        EmoticonManager.getInstance().deleteItem(this.item);
        this.adapter.notifyDataSetChanged();
    }
}
