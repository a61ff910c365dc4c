/*
 * Resolves content URIs to file system paths for images, videos, audio and contacts. It also
 * offers helpers that trigger a media scan and queue background file tasks. The image, video and
 * audio resolvers read the path column from the first row of a content resolver query, and fall
 * back to the URI's own path. They throw FileNotFoundException when both are missing. Contacts are
 * exported to a vCard file instead, and getPathForMediaType chooses among these resolvers by
 * FileType.
 */
package com.kakao.talk.background;

import com.kakao.talk.util.TaskCallback;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.contact.ContactException;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.plusfriend.FileType;

import java.io.File;
import java.io.FileNotFoundException;

public final class MediaPathResolver {
    /**
     * Index 0 of each projection is the path column that the resolvers read.
     */
    private static final String[] VIDEO_PROJECTION = new String[] { MediaStore.Video.Media.DATA };
    private static final String[] AUDIO_PROJECTION = new String[] { MediaStore.Audio.Media.DATA };
    private static final String[] IMAGE_PROJECTION = new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };

    private MediaPathResolver() {
    }

    /**
     * A null uri returns null here, whereas getImagePath throws. A null cursor or an empty result
     * only logs and falls through to uri.getPath().
     */
    public static String getVideoPath(Uri uri) throws FileNotFoundException {
        if (uri == null) {
            return null;
        }

        String filePath = null;
        Cursor cursor = GlobalApplication.getInstance().getContentResolver().query(uri, VIDEO_PROJECTION, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndex(VIDEO_PROJECTION[0]));
            } else {
                Logger.infoMessage("cursor is null or no result has returned");
            }
        } finally {
            // The cursor is closed even when reading the column throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Fallback for URIs the provider cannot answer, such as a file URI, whose path is the file
        // path itself.
        if (filePath == null) {
            filePath = uri.getPath();
        }

        if (filePath == null) {
            throw new FileNotFoundException("filePath is null");
        }

        return filePath;
    }

    /**
     * Takes the same steps as getVideoPath, but with the audio path column.
     */
    public static String getAudioPath(Uri uri) throws FileNotFoundException {
        if (uri == null) {
            return null;
        }

        String filePath = null;
        Cursor cursor = GlobalApplication.getInstance().getContentResolver().query(uri, AUDIO_PROJECTION, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndex(AUDIO_PROJECTION[0]));
            } else {
                Logger.infoMessage("cursor is null or no result has returned");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (filePath == null) {
            filePath = uri.getPath();
        }

        if (filePath == null) {
            throw new FileNotFoundException("filePath is null");
        }

        return filePath;
    }

    /**
     * Unlike the video and audio variants, a null uri throws here, and a file-scheme uri returns
     * its path without any query.
     */
    public static String getImagePath(Uri uri) throws FileNotFoundException {
        if (uri == null) {
            throw new FileNotFoundException("uri is null");
        }

        if ("file".equals(uri.getScheme())) {
            Logger.debug(">>> uri.getPath() : " + uri.getPath());
            return uri.getPath();
        }

        String filePath = null;

        Cursor cursor = GlobalApplication.getInstance().getContentResolver().query(uri, IMAGE_PROJECTION, null, null, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndex(IMAGE_PROJECTION[0]));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (filePath == null) {
            filePath = uri.getPath();
        }

        if (filePath == null) {
            throw new FileNotFoundException("filePath is null");
        }

        Logger.debug(">>> getImageFilePathFromUri - filePath : " + filePath);
        return filePath;
    }

    /**
     * Exports the contact to a vCard through ContactProvider and returns that file's absolute
     * path. A ContactException and a null file both surface as FileNotFoundException.
     */
    private static String getContactPath(Uri contactUri) throws FileNotFoundException {
        File file;
        try {
            file = ContactProvider.getInstance().exportVCard(contactUri);
        } catch (ContactException e) {
            throw new FileNotFoundException(e.toString());
        }

        if (file == null) {
            throw new FileNotFoundException(contactUri.getPath());
        } else {
            return file.getAbsolutePath();
        }
    }

    /**
     * A null uri, or any type other than Image, Video, Contact or Audio, returns null rather than
     * throwing.
     */
    public static String getPathForMediaType(Uri contentUri, FileType mt) throws FileNotFoundException {
        if (contentUri == null) {
            return null;
        }

        switch (mt) {
            case Image:
                return getImagePath(contentUri);
            case Video:
                return getVideoPath(contentUri);
            case Contact:
                return getContactPath(contentUri);
            case Audio:
                return getAudioPath(contentUri);
            default:
                return null;
        }
    }

    /**
     * Unless the device is flagged by isMediaScanningBuggy, broadcasts a media-mounted intent for
     * the whole external storage. If that broadcast throws, it falls back to a scan of uri, which
     * may be null as in exportChatsToFolder. Flagged devices get no broadcast at all.
     */
    public static void scanMedia(Context ctx, Uri uri) {
        if (!DeviceInfo.getInstance().isMediaScanningBuggy()) {
            try {
                ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(Environment.getExternalStorageDirectory())));
            } catch (Exception e) {
                ctx.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                return;
            }
        }

    }

    /**
     * Wraps outputFile and listener in one FileTarget that the task and its callback share. Both
     * are then posted together through postWithCompletion on the TaskQueue singleton.
     */
    public static void queueFileTask(File outputFile, TaskCallback listener) {
        FileTarget target = new FileTarget(outputFile, listener);
        CallbackRunner callback = new CallbackRunner(target);
        VideoExportTask task = new VideoExportTask(target);
        TaskQueue.getInstance().postWithCompletion(task, callback);
    }

    /**
     * Follows the same arrangement for a string path, using StringTarget, ImageSaveTask and
     * CallbackRunnable.
     */
    public static void queueStringTask(String path, TaskCallback listener) {
        StringTarget target = new StringTarget(path, listener);
        CallbackRunnable callback = new CallbackRunnable(target);
        ImageSaveTask task = new ImageSaveTask(target);
        TaskQueue.getInstance().postWithCompletion(task, callback);
    }
}
