/*
 * Runnable queued by FileDownloader that downloads each URL in order and reports through callback.
 * For type "zip", in any letter case, each URL is fetched and unzipped into the folder named by
 * fileName, and that folder's path is recorded. Any other type fetches each URL to folder/fileName
 * and reuses a file that already exists. Success delivers a DownloadResult; any exception delivers
 * null.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.lang3.StringUtils;

public final class DownloadTask implements Runnable {
    final FileDownloader downloader;
    public Callback<DownloadResult> callback;
    public String fileName;
    public String folder;
    public List<String> files;
    public boolean overwrite;
    public String type;
    public String[] urls;
    public long expectedSize;
    private boolean useCache;

    /**
     * overwrite is always true after construction, and an expectedSize of 0 is passed on unchanged
     * to the downloader.
     */
    public DownloadTask(FileDownloader fileDownloader, String[] urls, String folder, String fileName, String type, boolean useCache) {
        this.downloader = fileDownloader;
        this.overwrite = true;
        this.useCache = false;
        this.files = new ArrayList<String>();
        this.callback = null;
        this.callback = null;
        this.urls = urls;
        this.fileName = fileName;
        this.type = type;
        this.folder = folder;
        this.expectedSize = 0;
        this.overwrite = true;
        this.useCache = useCache;
    }

    public final void run() {
        File download;
        if (this.callback != null) {
            Callback callback1 = this.callback;
        }
        try {
            // Cleared at the start of each run; the DownloadResult holds this same list, so a
            // rerun empties an earlier result.
            this.files.clear();
            for (String reqURL : this.urls) {
                if (!StringUtils.isBlank(this.type) && this.type.equalsIgnoreCase("zip")) {
                    download = this.downloader.download(reqURL, this.fileName, this.expectedSize, this.useCache);
                } else {
                    download = FileDownloader.fetchFile(reqURL, this.folder, this.fileName, this.expectedSize, this.overwrite);
                }
                this.files.add(download.getAbsolutePath());
            }
            if (this.callback != null) {
                Callback callback2 = this.callback;
                callback2.onResult(new DownloadResult(this.files, this.folder));
            }
        } catch (Exception e) {
            Logger.info(e);
            if (this.callback != null) {
                Callback callback3 = this.callback;
                callback3.onResult(null);
            }
        } finally {
            if (this.callback != null) {
                Callback callback4 = this.callback;
            }
        }
    }
}
