/*
 * Takes the result of one URL download for an ItemInstaller and moves the install forward. A -1
 * result reports an error. A zip is unzipped into the media directory, and InstallCallback
 * continues once extraction ends. Any other file counts as finished at once. The installer's
 * shared downloadCount is both the number of finished URLs and the index of the next URL that
 * download reads, so it is incremented before the next download starts.
 */
package com.kakao.talk.emoticon.download;

import android.os.Message;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.ExtractCallback;
import com.kakao.talk.util.FileUtils;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

import org.json.JSONArray;

final class DownloadResultHandler extends BaseMessageHandler {
    final File file;
    final JSONArray urls;
    final ItemInstaller installer;
    final ExtractCallback extractCallback;

    DownloadResultHandler(ItemInstaller itemInstaller, File file, ExtractCallback extractCallback, JSONArray jSONArray) {
        this.installer = itemInstaller;
        this.file = file;
        this.extractCallback = extractCallback;
        this.urls = jSONArray;
    }

    @Override
    public final boolean processMessage(Message message) {
        Logger.debug("DOWNLOAD ENDED!!!!!! file : %s", this.file.getAbsolutePath());
        Object obj = message.obj;
        if (obj != null && obj.equals(Integer.valueOf(-1))) {
            if (this.installer.listener != null) {
                this.installer.listener.onError();
            }
            return true;
        } else if (FileUtils.getExtension(this.file.getName()).equals("zip")) {
            File file = this.file;
            String name = file.getName();
            // The zip counts as encrypted when either mark appears in the name after its first
            // character; indexOf returns 0 for a mark at the very start, which does not count.
            boolean encrypted = name.indexOf(Constants.ENCRYPTED_ZIP_MARK) > 0 || name.indexOf(Constants.SECURED_ZIP_MARK) > 0;
            AppManager.getInstance();
            File mediaDir = AppManager.getMediaDir();
            FileUtils.unzipEncrypted(file.getAbsolutePath(), this.extractCallback, mediaDir, encrypted);
            return true;
        } else {
            File file2 = obj instanceof File ? (File) obj : null;
            int incrementAndGet = this.installer.downloadCount.incrementAndGet();
            Logger.debug(".... curCount %d: ", Integer.valueOf(incrementAndGet));
            if (this.installer.listener != null) {
                this.installer.listener.onProgress(incrementAndGet, this.urls.length(), file2);
            }
            // With 3 URLs, the first finish gives count 1, onProgress(1, 3) and a download of URL
            // index 1. The third finish gives count 3 and onComplete.
            if (incrementAndGet == this.urls.length()) {
                if (this.installer.listener != null) {
                    this.installer.listener.onComplete(this.installer.category);
                }
            } else {
                try {
                    this.installer.download(this.urls);
                } catch (Exception e) {
                    Logger.error(e);
                    if (this.installer.listener != null) {
                        this.installer.listener.onError();
                    }
                }
            }
            return true;
        }
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        if (this.installer.listener != null) {
            this.installer.listener.onError();
        }
        // The listener has already been told of the error. A 404 only adds the no-item alert and
        // skips the base error handling.
        if (message.getData().getInt("httpStatus") == 404) {
            NotificationHelper.showAlert(R.string.message_for_no_item);
            return false;
        }
        // 416 is the HTTP status for a byte range that cannot be satisfied; the file is deleted
        // before the base handling runs.
        if (message.getData().getInt("httpStatus") == 416) {
            if (this.file != null) {
                new File(this.file.getAbsolutePath()).delete();
            }
            return super.showErrorMessage(message);
        }
        return super.showErrorMessage(message);
    }
}
