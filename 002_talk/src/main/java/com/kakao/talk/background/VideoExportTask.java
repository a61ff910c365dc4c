/*
 * Copies the owner's source file into a new MediaStore video entry and records the result in
 * owner.succeeded, the flag CallbackRunner reads. If the MediaStore insert gives no URI, the bytes
 * go to StorageDirs.getVideoExportFile() instead. After the copy a media scan runs for the URI.
 * Copy errors, close errors and files that cannot be opened each set succeeded to false.
 */
package com.kakao.talk.background;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.log.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.commons.io.IOUtils;

final class VideoExportTask implements Runnable {
    private FileTarget owner;

    VideoExportTask(FileTarget owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Uri uri;
        OutputStream os;
        InputStream is = null;
        try {
            // Capacity 9 matches the nine columns put below; title and display name share one
            // timestamp formatted as year_month_day hour:minute.
            ContentValues values = new ContentValues(9);
            long ts = System.currentTimeMillis();
            values.put("title", DateFormat.format("yyyy_MM_dd HH:mm", ts).toString());
            values.put("_display_name", DateFormat.format("yyyy_MM_dd HH:mm", ts).toString());
            values.put("date_added", Long.valueOf(ts));
            values.put("mime_type", "video/mp4");
            values.put("artist", "Acme");
            values.put("is_ringtone", Boolean.valueOf(false));
            values.put("is_notification", Boolean.valueOf(false));
            values.put("is_alarm", Boolean.valueOf(false));
            values.put("is_music", Boolean.valueOf(false));
            uri = GlobalApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            is = new FileInputStream(this.owner.source);
            // A null URI means the insert failed, so the file fallback is used.
            if (uri != null) {
                os = GlobalApplication.getInstance().getContentResolver().openOutputStream(uri);
            } else {
                StorageDirs.getInstance();
                os = new FileOutputStream(StorageDirs.getVideoExportFile());
            }
            try {
                IOUtils.copy(is, os);
                MediaPathResolver.scanMedia(GlobalApplication.getInstance(), uri);
                // Reached only when the copy and the scan did not throw; closing below may
                // still mark failure.
                this.owner.succeeded = true;
            } catch (IOException e) {
                Logger.errorStack(e);
                this.owner.succeeded = false;
                // The return still runs the finally block, so the streams are closed.
                return;
            } finally {
                try {
                    is.close();
                    os.close();
                } catch (IOException e) {
                    Logger.errorStack(e);
                    // A close failure turns an earlier success into failure.
                    this.owner.succeeded = false;
                }
            }
        } catch (FileNotFoundException e) {
            Logger.errorStack(e);
            this.owner.succeeded = false;
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                    Logger.errorStack(e2);
                }
            }
        }
    }
}
