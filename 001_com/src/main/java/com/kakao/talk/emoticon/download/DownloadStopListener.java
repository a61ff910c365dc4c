/*
 * Lets the progress bar's stop button cancel a transfer by sending empty message 0 to the stored
 * transfer Handler, as ResourceDownloader.cancel does; before handleStart it does nothing.
 */
package com.kakao.talk.emoticon.download;

import android.view.View;

final class DownloadStopListener implements View.OnClickListener {
    final ResourceDownloader downloader;

    DownloadStopListener(ResourceDownloader resourceDownloader) {
        this.downloader = resourceDownloader;
    }

    @Override
    public final void onClick(View view) {
        if (this.downloader.handler != null) {
            this.downloader.handler.sendEmptyMessage(0);
        }
    }
}
