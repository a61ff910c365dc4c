/*
 * Lets the page end the store: close writes a debug log line, then finishes the activity without
 * setting a result.
 */
package com.kakao.talk.activity.shop.digitalitem;

import com.kakao.skeleton.log.Logger;

public class ItemStoreScriptInterface {
    final ItemStoreActivity activity;

    public ItemStoreScriptInterface(final ItemStoreActivity activity){
        super();
        this.activity = activity;
    }

    public void close() {
        Logger.debug("++ request webview close()");
        this.activity.finish();
    }
}
