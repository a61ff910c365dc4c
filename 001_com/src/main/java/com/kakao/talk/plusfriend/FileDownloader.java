/*
 * Downloads remote files either to a cache path or as zip archives unpacked into an app subfolder.
 * downloadFile and downloadZipFile only queue a DownloadTask on TaskQueue's remote queue; the task
 * later calls fetchFile or download. The singleton registers itself as a disposable, and its run
 * drops it.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.UrlDownloader;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.FileUtils;

import java.io.File;
import java.io.IOException;
import org.apache.commons.lang3.StringUtils;

public class FileDownloader implements Action {
    public static volatile FileDownloader instance;

    private FileDownloader() {
    }

    /**
     * Returns false without queuing when webPath is blank. Otherwise webPath becomes the task's
     * fileName, which for zips is the folder name passed to download.
     */
    private boolean enqueueDownload(String[] urls, String localPath, String webPath, String type, boolean useCache) {
        if (StringUtils.isBlank(webPath)) {
            return false;
        }
        DownloadTask downloadTask = new DownloadTask(this, urls, localPath, webPath, type, useCache);
        TaskQueue.getInstance();
        TaskQueue.postRemoteTask(downloadTask);
        return true;
    }

    /**
     * Returns the cached file when it already exists, so a stored file is not fetched again; the
     * overwrite flag turns content-type checking on.
     */
    public static File fetchFile(String reqURL, String folderName, String fileName, long expectedLength, boolean overwrite) throws IOException {
        File file = FileCache.getPath(folderName, fileName);
        if (file != null && file.exists()) {
            return file;
        }
        UrlDownloader urlDownloader = new UrlDownloader(reqURL);
        urlDownloader.setExpectedLength(expectedLength);
        urlDownloader.setCheckContentType(overwrite);
        urlDownloader.downloadTo(file);
        return file;
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    public final boolean downloadFile(String url, String localPath, String webPath) {
        return enqueueDownload(new String[]{url}, localPath, webPath, null, false);
    }

    /**
     * localPath is null because zip output goes to the AppManager subfolder named by webPath.
     */
    public final boolean downloadZipFile(String url, String webPath, boolean useCache) {
        return enqueueDownload(new String[]{url}, null, webPath, "zip", useCache);
    }

    /**
     * With useCache, an existing marker from DownloadCompleteCallback returns the folder at once.
     * Otherwise a fresh temp file receives the zip and the folder is created if needed. unzip then
     * runs with a callback that removes the temp file and writes the marker. The method returns
     * the folder, not a file.
     */
    public final File download(String reqURL, String folder, long expectedLength, boolean useCache) throws IOException {
        AppManager.getInstance();
        File subDir = AppManager.getSubDir(folder);
        if (useCache) {
            AppManager.getInstance();
            if (new File(AppManager.getSubDir(folder), reqURL.hashCode() + "." + Constants.DOWNLOAD_MARKER_EXTENSION).exists()) {
                return subDir;
            }
        }
        File newDeletableTempFile = ApplicationHelper.getInstance().newDeletableTempFile();
        // Removes any leftover temp file before the download writes into it.
        if (newDeletableTempFile != null && newDeletableTempFile.exists()) {
            newDeletableTempFile.delete();
        }
        UrlDownloader urlDownloader = new UrlDownloader(reqURL);
        urlDownloader.setExpectedLength(expectedLength);
        urlDownloader.downloadTo(newDeletableTempFile);
        org.apache.commons.io.FileUtils.forceMkdir(subDir);
        FileUtils.unzip(newDeletableTempFile.getAbsolutePath(), new DownloadCompleteCallback(this, newDeletableTempFile, useCache, subDir, reqURL), subDir);
        return subDir;
    }

    @Override
    public final void run() {
        instance = null;
    }
}
