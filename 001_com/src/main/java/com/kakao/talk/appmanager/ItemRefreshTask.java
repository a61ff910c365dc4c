/*
 * Queued by ItemManager.refreshAsync; it does nothing before login completes, and after that it
 * requests embedded items and hands the response to EmbeddedItemCallback for the same manager.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.url.ApiClient;

final class ItemRefreshTask implements Runnable {
    final ItemManager manager;

    ItemRefreshTask(ItemManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (!AppSettings.getInstance().isLoginComplete()) {
            return;
        }

        ApiClient.requestEmbeddedItems(new EmbeddedItemCallback(manager));
    }
}
