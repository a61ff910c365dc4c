/*
 * Downloads one resource URL into a temp file, resuming from what is already on disk, and reports
 * the result to a next Handler. For emoticon, avatar and sticker items, the finished file is kept
 * in the item cache directory under a key built from the URL, so a cached file is reported at once
 * with no transfer. Other categories use a fresh temp file as both target and result.
 * DownloadHandler carries the transfer's progress and outcome back into this object's fields.
 */
package com.kakao.talk.emoticon.download;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.ItemCategory;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.url.UrlFactory;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.widget.CustomDownloadProgressBar;

import java.io.File;

public final class ResourceDownloader {
    Handler handler;
    CustomDownloadProgressBar progressBar;
    File finalFile;
    File tempFile;
    long totalLength = 0L;
    private String fileKey;
    private ItemCategory resourceType = null;
    private String url;

    public ResourceDownloader(String url, CustomDownloadProgressBar progressBar, ItemCategory resourceType) {
        this.url = url;
        this.progressBar = progressBar;
        this.fileKey = UrlFactory.buildDownloadUrl(url);
        this.resourceType = resourceType;
        switch (this.resourceType) {
            case EMOTICON:
            case AVATAR:
            case STICKER:
                ApplicationHelper.getInstance();
                this.tempFile = ApplicationHelper.createTempFile(false, this.url);
                this.finalFile = FileCache.getCacheFile(this.fileKey, Constants.ITEM_CACHE_DIR);
                break;
            default:
                ApplicationHelper.getInstance();
                // Any leftover temp file is deleted here, so these categories never resume and
                // always start at offset 0.
                this.tempFile = ApplicationHelper.createDeletableTempFile(false, this.url);
                if (this.tempFile.exists()) {
                    this.tempFile.delete();
                }
                this.finalFile = this.tempFile;
                break;
        }
        progressBar.setUploadStopListener(new DownloadStopListener(this));
    }

    public final void cancel() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(0);
        }
    }

    public final void download(Handler nextHandler) {
        int status;
        // Status 100 means the final file exists, 101 a partial temp file, and 102 nothing on
        // disk; only 100 changes the path taken.
        if (this.finalFile.exists()) {
            status = 100;
        } else if (this.tempFile.exists()) {
            status = 101;
        } else {
            status = 102;
        }
        if (status == 100) {
            this.progressBar.setMax(100);
            this.progressBar.setProgress(100);
            nextHandler.sendMessage(Message.obtain(nextHandler, 2, this.finalFile));
            return;
        }
        long offset;
        DownloadHandler downloadHandler = new DownloadHandler(this, nextHandler);
        String fileKey = this.fileKey;
        File downloadTargetFile = this.tempFile;
        // A 40000-byte temp file resumes the transfer at offset 40000; DownloadHandler later
        // compares the file length with the reported total.
        if (downloadTargetFile.exists()) {
            offset = downloadTargetFile.length();
        } else {
            offset = 0L;
        }
        ApiClient.download(downloadHandler, fileKey, downloadTargetFile, offset, DeviceConfig.getInstance().getScreenResolution());
    }
}
