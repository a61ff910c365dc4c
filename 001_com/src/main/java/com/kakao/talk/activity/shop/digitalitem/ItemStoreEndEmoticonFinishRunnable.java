/*
 * Runnable that, when run, finishes the activity held in the emoticon download end screen's
 * activity field and carries no other state.
 */
package com.kakao.talk.activity.shop.digitalitem;

final class ItemStoreEndEmoticonFinishRunnable implements Runnable {
    final ItemStoreEndEmoticonDownloadActivity activity;

    ItemStoreEndEmoticonFinishRunnable(ItemStoreEndEmoticonDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.activity.finish();
    }
}
