/*
 * Drives the install of one shop item and holds the state its callbacks share. insertItemInfo asks
 * the server for the item's download data through an InstallHandler. Once the URL array is known,
 * download fetches one URL at a time, and DownloadResultHandler or InstallCallback call download
 * again until every URL is done. downloadCount is both the number of finished URLs and the index
 * of the next URL; category is set by InstallTask.
 */
package com.kakao.talk.emoticon.download;

import android.os.Handler;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.shop.ShopItem;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.widget.CustomDownloadProgressBar;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;

public final class ItemInstaller {
    InstallListener listener;
    ItemCategory category;
    ShopItem shopItem;
    AtomicInteger downloadCount = new AtomicInteger(0);
    private ResourceDownloader downloader;
    private CustomDownloadProgressBar progressBar;

    public ItemInstaller(ShopItem shopItem, CustomDownloadProgressBar customDownloadProgressBar) {
        this.progressBar = customDownloadProgressBar;
        this.shopItem = shopItem;
    }

    /**
     * Only the current downloader is cancelled; before the first download there is none, and
     * nothing happens.
     */
    public final void cancel() {
        if (this.downloader != null) {
            this.downloader.cancel();
        }
    }

    public final void insertItemInfo(ItemStorePurchaseType itemStorePurchaseType, Handler handler) {
        Logger.debug("INSERT INFORMATION [%d]", Long.valueOf(Thread.currentThread().getId()));
        ApiClient.requestItemDownload(new InstallHandler(this, itemStorePurchaseType, handler), this.shopItem.getItemId(), itemStorePurchaseType);
    }

    public final void setListener(InstallListener installListener) {
        this.listener = installListener;
    }

    public final void download(JSONArray jSONArray) throws JSONException {
        // getString throws JSONException when downloadCount is past the end of the array, for
        // example on an empty array.
        String string = jSONArray.getString(this.downloadCount.intValue());
        ApplicationHelper.getInstance();
        File createTempFile = ApplicationHelper.createTempFile(false, string);
        Logger.debug("url:%s, tempFile:%s", string, createTempFile);
        DownloadResultHandler downloadResultHandler = new DownloadResultHandler(this, createTempFile, new InstallCallback(this, createTempFile, jSONArray), jSONArray);
        this.downloader = new ResourceDownloader(string, this.progressBar, this.category);
        this.downloader.download(downloadResultHandler);
    }
}
