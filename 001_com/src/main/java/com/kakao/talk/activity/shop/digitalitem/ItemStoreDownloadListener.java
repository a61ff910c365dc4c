/*
 * Bridges install callbacks to the download activity's UI. Errors, progress and completion are
 * each wrapped in a Runnable and posted to the given Handler, so the activity is updated on that
 * handler's thread rather than the caller's. The exception is a theme file arriving in onProgress.
 * That starts the theme install screen directly with the item's type, id, icon URL and file path,
 * then finishes this activity.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.emoticon.download.InstallListener;

import java.io.File;

final class ItemStoreDownloadListener implements InstallListener {
    final Handler handler;
    final ItemStoreDownloadActivity activity;

    ItemStoreDownloadListener(ItemStoreDownloadActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onError() {
        Logger.info("++ onCancel()");
        this.handler.post(new ItemStoreDownloadRunnable(this));
    }

    @Override
    public final void onProgress(int item, int total, File file) {
        Logger.info("++ onEachDownload()");
        // Progress is posted for non-theme items, and for theme callbacks that arrive without a
        // file.
        if (file == null || this.activity.item.getItemType() != ItemCategory.THEME) {
            this.handler.post(new ItemStoreProgressRunnable(this, item, total));
            return;
        }
        // A downloaded theme is handed over to the theme install screen
        Intent intent = new Intent(this.activity.activity, ItemStoreEndThemeDownloadActivity.class);
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_TYPE, this.activity.itemType.getValue());
        intent.putExtra("EXTRA_PACKAGE_NAME", this.activity.item.getIconOnUrl());
        intent.putExtra("EXTRA_THEME_FILE_PATH", file.getAbsolutePath());
        intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, this.activity.item.getItemId());
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public final void onComplete(ItemCategory type) {
        Logger.info("++ onEnd()");
        // The category is passed on so ItemStoreDownloadEndRunnable can skip themes.
        this.handler.post(new ItemStoreDownloadEndRunnable(this, type));
    }
}
