/*
 * Carries the item set from DataLoadListener to the UI thread and hands it to the fragment's
 * updatePages; the set is stored as a raw Set.
 */
package com.kakao.talk.activity.friend.miniprofile;

import java.util.Set;

final class UpdateSetRunnable implements Runnable {
    final Set items;
    final DataLoadListener owner;

    UpdateSetRunnable(DataLoadListener owner, Set set) {
        this.owner = owner;
        this.items = set;
    }

    @Override
    public final void run() {
        // Posted through runOnUiThread, so updatePages may touch views.
        this.owner.fragment.updatePages(this.items);
    }
}
