/*
 * Shows a horizontal progress dialog, from 0 to 100, for downloading one file. getRequestDownload
 * checks the local file and either reports that it is already complete or starts
 * ApiClient.request, passing the bytes already on disk as fileLength. DownloadProgressHandler and
 * DownloadProgressMessageHandler receive this dialog and can drive the package-visible show,
 * dismiss and progress methods. Only constructors that take a file set the file and set up the
 * title, style and cancel button. getRequestDownload dereferences the file, so it needs one of
 * those constructors.
 */
package com.kakao.talk.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.url.ApiClient;

import java.io.File;

public class DownloadProgressBarDialog extends ProgressDialog {
    private static final int COMPLETEFILE_EXIST = 100;
    private static final int INCOMPLETEFILE_EXIST = 101;
    private static final int COMPLETEFILE_NOT_EXIST = 102;
    private static final int INCOMPLETEFILE_NOT_EXIST = 103;

    private static final int DISMISS_PROGRESSBAR = -9999;
    Handler progressHandler;
    Handler terminateHandler;

    private String fileUrl;
    private boolean isCompleteFile;
    private File file;

    /**
     * Bytes already present in the local file, read in getRequestFileContition; it stays 0 when
     * the file does not exist.
     */
    private long fileLength;
    /**
     * Expected full size given by the caller; it is the denominator for progress and the threshold
     * for treating a file as complete.
     */
    private long fileLengthFromLocal;
    long fileLengthFromServer;

    public DownloadProgressBarDialog(Context context) {
        super(context);
        this.progressHandler = new DownloadProgressHandler(this);
        this.fileLength = 0;
    }

    public DownloadProgressBarDialog(Context context, File file, String fileUrl) {
        super(context);
        this.progressHandler = new DownloadProgressHandler(this);
        this.fileLength = 0;
        this.file = file;
        this.fileUrl = fileUrl;
        this.isCompleteFile = false;
        initProgressBar();
    }

    public DownloadProgressBarDialog(Context context, File file, String fileUrl, boolean isCompleteFile) {
        super(context);
        this.progressHandler = new DownloadProgressHandler(this);
        this.fileLength = 0;
        this.file = file;
        this.fileUrl = fileUrl;
        this.isCompleteFile = isCompleteFile;
        initProgressBar();
    }

    public DownloadProgressBarDialog(Context context, File file, String fileUrl, long fileLengthFromLocal, boolean isCompleteFile) {
        super(context);
        this.progressHandler = new DownloadProgressHandler(this);
        this.fileLength = 0;
        this.file = file;
        this.fileUrl = fileUrl;
        this.fileLengthFromLocal = fileLengthFromLocal;
        this.isCompleteFile = isCompleteFile;
        initProgressBar();
    }

    final void dismissProgressBar() {
        if (this.progressHandler != null && isShowing()) {
            dismiss();
        }
    }

    /**
     * The return values match the COMPLETEFILE and INCOMPLETEFILE constants. An existing file
     * flagged complete returns 100 only when its length reaches fileLengthFromLocal: with an
     * expected 1000 bytes, 1000 gives 100 and 400 gives 101. An existing file that is not flagged
     * complete returns 101. A missing file returns 103 with fileLength left at 0.
     */
    private int getRequestFileContition() {
        if (this.file.exists() && this.isCompleteFile) {
            this.fileLength = this.file.length();
            if (this.fileLength < this.fileLengthFromLocal) {
                return 101;
            }
            return 100;
        } else if (this.file.exists() && !this.isCompleteFile) {
            this.fileLength = this.file.length();
            return 101;
        } else if (!this.file.exists() || !this.isCompleteFile) {
            return 103;
        } else {
            return 102;
        }
    }

    private void initProgressBar() {
        setTitle(GlobalApplication.getInstance2().getText(R.string.downloading_progress_title));
        // Style 1 is ProgressDialog.STYLE_HORIZONTAL, and the maximum of 100 makes the progress
        // value a percentage.
        setProgressStyle(1);
        setMax(100);
        setButton(GlobalApplication.getInstance2().getText(R.string.cancel), new DownloadDialogClickListener(this));
        setOnDismissListener(new DownloadDialogDismissListener(this));
    }

    /**
     * Percentage of local bytes against the expected size; 250 of 1000 gives 25. The zero check
     * avoids dividing by an unknown size of 0.
     */
    final void initProgressValue() {
        if (this.fileLengthFromLocal != 0) {
            setProgress((int) ((((double) this.fileLength) / ((double) this.fileLengthFromLocal)) * 100.0d));
        } else {
            setProgress(0);
        }
    }

    private void setProgressBar(int progress) {
        setProgress(progress);
    }

    final void showProgressBar() {
        if (this.progressHandler != null) {
            show();
        }
    }

    public long getFileLengthFromServer() {
        return this.fileLengthFromServer;
    }

    /**
     * Returns true without any request when the file is already complete; otherwise it requests
     * the file from offset fileLength and returns false.
     */
    public boolean getRequestDownload(Handler handler) {
        DownloadProgressMessageHandler downloadProgressMessageHandler = new DownloadProgressMessageHandler(this, handler);
        if (getRequestFileContition() == 100) {
            return true;
        }
        ApiClient.request(downloadProgressMessageHandler, this.fileUrl, this.file, this.fileLength);
        return false;
    }
}
