/*
 * Links one ResourceDownloader's transfer to the next handler. handleStart stores the transfer's
 * Handler so that cancel and the stop button can reach it, and handleOther records the total
 * length and moves the progress bar. processMessage then checks the temp file: a short file is
 * reported as what 2 with Integer -1. A complete non-zip file is renamed to its final location and
 * reported as what 2 with that File.
 */
package com.kakao.talk.emoticon.download;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.http.TransferProgress;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.FileUtils;

final class DownloadHandler extends BaseMessageHandler {
    final ResourceDownloader downloader;

    DownloadHandler(ResourceDownloader resourceDownloader, Handler handler) {
        super(handler);
        this.downloader = resourceDownloader;
    }

    @Override
    public final boolean processMessage(Message message) {
        // totalLength is set only in handleOther, so the file is compared with the last reported
        // total. For example, 30000 bytes on disk against a total of 50000 sends the -1 marker,
        // which DownloadResultHandler turns into onError.
        if (this.downloader.tempFile.length() < this.downloader.totalLength) {
            Message obtain = Message.obtain(this.nextHandler, 2, Integer.valueOf(-1));
            this.nextHandler.sendMessage(obtain);
            return false;
        } else if (FileUtils.getExtension(this.requestUrl).equals("zip")) {
            return true;
        } else {
            this.downloader.tempFile.renameTo(this.downloader.finalFile);
            Message obtain2 = Message.obtain(this.nextHandler, 2, this.downloader.finalFile);
            this.nextHandler.sendMessage(obtain2);
            return false;
        }
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        Message obtain = Message.obtain(this.nextHandler, message.what, message.obj);
        obtain.setData(message.getData());
        this.nextHandler.sendMessage(obtain);
        return false;
    }

    @Override
    public final boolean handleOther(Message message) {
        TransferProgress transferProgress = (TransferProgress) message.obj;
        this.downloader.totalLength = transferProgress.getTotal();
        this.downloader.progressBar.setMax(100);
        this.downloader.progressBar.setProgress(transferProgress.getNow());
        return super.handleOther(message);
    }

    @Override
    public final boolean handleStart(Message message) {
        this.downloader.handler = (Handler) message.obj;
        return super.handleStart(message);
    }
}
