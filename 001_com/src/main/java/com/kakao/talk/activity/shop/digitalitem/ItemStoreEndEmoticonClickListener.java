/*
 * Click handler for the emoticon download end screen. For an item that is not embedded it first
 * opens the item store at the emoticon notice URL. In every case it then sets RESULT_OK and
 * finishes the screen's activity.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.IntentFactory;

final class ItemStoreEndEmoticonClickListener implements View.OnClickListener {
    final ItemStoreEndEmoticonDownloadActivity activity;

    ItemStoreEndEmoticonClickListener(ItemStoreEndEmoticonDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Logger.debug("===== embedded : " + activity.item.isEmbedded());
        // Embedded items skip the notice page, but the result and finish below still run.
        if (!activity.item.isEmbedded()) {
            Intent intent = IntentFactory.createItemStoreWithIdIntent(activity.activity, UrlFactory.getEmoticonNoticeUrl());
            activity.startActivity(intent);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.activity.finish();
    }
}
