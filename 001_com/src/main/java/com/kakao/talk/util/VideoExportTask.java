/*
 * Exports a video file into the device's shared media collection. It first creates a media store
 * row titled with the current time, trying up to three inserts with extra flag columns. It then
 * copies the file's bytes into that row, or into a new plain file when no row could be made. It
 * passes the result to MediaPathResolver.scanMediaFile, then reads the row back and writes the
 * file's size when the store recorded none.
 */
package com.kakao.talk.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.commons.io.IOUtils;

/**
 * Copies task.file into the shared video collection and records the outcome in task.completed. An
 * early return inside the copy block leaves completed unchanged instead of setting it, except the
 * one after writing a plain file.
 */
final class VideoExportTask implements Runnable {
    final FileTask task;

    VideoExportTask(FileTask state) {
        this.task = state;
    }

    @Override
    public final void run() {
        InputStream is;
        OutputStream os;
        Uri uri;
        Cursor examCursor = null;
        ContentValues contentValues;
        File videoFile = null;

        try {
            // The initial capacity of 9 covers the five columns put here plus the four flag
            // columns added on retry.
            contentValues = new ContentValues(9);
            long dateTaken = System.currentTimeMillis();
            // The title has minute resolution, so exports within the same minute share a title.
            String name = DateFormat.format("yyyy_MM_dd kk:mm", dateTaken).toString();
            contentValues.put(MediaStore.Video.Media.TITLE, name);
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, Long.valueOf(dateTaken));
            contentValues.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/mp4");
            contentValues.put("artist", "Kakao");
            try {
                uri = GlobalApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            } catch (Exception exception) {
                Logger.warn(exception);
                // The retry adds four boolean columns, all set to false.
                contentValues.put("is_ringtone", Boolean.valueOf(false));
                contentValues.put("is_notification", Boolean.valueOf(false));
                contentValues.put("is_alarm", Boolean.valueOf(false));
                contentValues.put("is_music", Boolean.valueOf(false));
                try {
                    uri = GlobalApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception retryException) {
                    Logger.warn(retryException);
                    uri = null;
                }
            }
            // Covers both a retry that threw and an insert that returned null; putting the flags
            // again just overwrites them.
            if (uri == null) {
                contentValues.put("is_ringtone", Boolean.valueOf(false));
                contentValues.put("is_notification", Boolean.valueOf(false));
                contentValues.put("is_alarm", Boolean.valueOf(false));
                contentValues.put("is_music", Boolean.valueOf(false));
                uri = GlobalApplication.getInstance().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            is = new FileInputStream(this.task.file);
            if (uri != null) {
                os = GlobalApplication.getInstance().getContentResolver().openOutputStream(uri);
            } else {
                // No media store entry, so write to a plain file instead
                videoFile = ApplicationHelper.getInstance().newVideoFile();
                os = new FileOutputStream(videoFile);
            }
            try {
                IOUtils.copy(is, os);
                // The scan gets the content URI or, for a plain file, its file URI.
                MediaPathResolver.scanMediaFile(GlobalApplication.getInstance(), uri != null ? uri : Uri.fromFile(videoFile));
                // A plain file has no row to read back.
                if (uri == null) {
                    this.task.completed = true;
                    return;
                }
                // The row is read back for its data path and recorded size; the cursor is closed
                // in the finally block.
                examCursor = GlobalApplication.getInstance().getContentResolver().query(uri, null, null, null, null);
                if (examCursor == null) {
                    return;
                } else if (examCursor.moveToNext()) {
                    String filePath = examCursor.getString(examCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
                    if (filePath == null) {
                        return;
                    }
                    File file = new File(filePath);
                    long length = examCursor.getLong(examCursor.getColumnIndex(MediaStore.Video.VideoColumns.SIZE));
                    // Fill in the size when the media store did not record it
                    if (length <= 0 && file.length() > 0) {
                        contentValues.put(MediaStore.Video.VideoColumns.SIZE, Long.valueOf(file.length()));
                        GlobalApplication.getInstance().getContentResolver().update(uri, contentValues, null, null);
                    }
                } else {
                    return;
                }
            } catch (IOException e) {
                Logger.error(e);
                this.task.completed = false;
                return;
            } finally {
                // Runs on every path, including the early returns, and closes the cursor and both
                // streams; a failure while closing is logged and sets completed to false.
                if (examCursor != null) {
                    examCursor.close();
                }
                try {
                    is.close();
                    os.close();
                } catch (IOException e) {
                    Logger.error(e);
                    this.task.completed = false;
                }
            }
            // Reached only when the row was found with a non-null path, whether or not the size
            // needed filling.
            this.task.completed = true;
        } catch (FileNotFoundException e) {
            Logger.error(e);
            this.task.completed = false;
        }
    }
}
