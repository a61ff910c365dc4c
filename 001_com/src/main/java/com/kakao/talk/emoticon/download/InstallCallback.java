/*
 * Continues an install after a downloaded zip has been extracted. It deletes the zip, counts the
 * URL as finished, and then either reports completion or starts the next URL, as
 * DownloadResultHandler does for non-zip files.
 */
package com.kakao.talk.emoticon.download;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.ExtractCallback;

import java.io.File;

import org.json.JSONArray;

final class InstallCallback implements ExtractCallback {
    final File file;
    final JSONArray urls;
    final ItemInstaller installer;

    InstallCallback(ItemInstaller itemInstaller, File file, JSONArray jSONArray) {
        this.installer = itemInstaller;
        this.file = file;
        this.urls = jSONArray;
    }

    @Override
    public final void onComplete() {
        if (this.file.exists()) {
            this.file.delete();
        }
        int incrementAndGet = this.installer.downloadCount.incrementAndGet();
        Logger.debug(".... curCount %d: ", Integer.valueOf(incrementAndGet));
        if (this.installer.listener != null) {
            this.installer.listener.onProgress(incrementAndGet, this.urls.length(), null);
        }
        // downloadCount also indexes the next URL, so after it rises to 2 of 3, download fetches
        // the URL at index 2.
        if (incrementAndGet == this.urls.length()) {
            if (this.installer.listener != null) {
                this.installer.listener.onComplete(this.installer.category);
            }
            return;
        }
        // A failure to start the next download, such as a bad JSON entry, is logged and reported
        // through onError.
        try {
            this.installer.download(this.urls);
        } catch (Exception e) {
            Logger.error(e);
            if (this.installer.listener != null) {
                this.installer.listener.onError();
            }
        }
    }
}
