/*
 * Runs when FileDownloader.download has unzipped an archive: it deletes the temporary zip file
 * and, when caching is on, creates an empty marker file in the target folder named after the URL's
 * hashCode. download checks for that marker to skip fetching the same URL again.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.ExtractCallback;

import java.io.File;
import java.io.IOException;

final class DownloadCompleteCallback implements ExtractCallback {
    final boolean useCache;
    final File targetDir;
    final String url;
    final File tempFile;
    final FileDownloader downloader;

    DownloadCompleteCallback(FileDownloader fileDownloader, File tempFile, boolean useCache, File targetDir, String url) {
        this.downloader = fileDownloader;
        this.tempFile = tempFile;
        this.useCache = useCache;
        this.targetDir = targetDir;
        this.url = url;
    }

    @Override
    public final void onComplete() {
        if (this.tempFile.exists()) {
            this.tempFile.delete();
        }
        if (this.useCache) {
            // hashCode can be negative, giving names such as "-42." followed by the marker
            // extension.
            File file = new File(this.targetDir, this.url.hashCode() + "." + Constants.DOWNLOAD_MARKER_EXTENSION);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    // If the marker cannot be created, the next download of this URL is simply not
                    // skipped.
                    Logger.info(e);
                }
            }
        }
    }
}
