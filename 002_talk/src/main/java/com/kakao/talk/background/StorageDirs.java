package com.kakao.talk.background;

import android.content.Context;
import android.os.Environment;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.device.AppPreferences;

import java.io.File;

/**
 * The app's directories on the external storage and the start of the messenger service once they
 * are ready.
 */
public final class StorageDirs {
    private static StorageDirs instance;

    private File rootDir;
    private volatile boolean serviceStarted;

    private StorageDirs() {
    }

    public static synchronized StorageDirs getInstance() {
        if (instance == null) {
            instance = new StorageDirs();
        }
        return instance;
    }

    /**
     * Whether the external storage is mounted and writable.
     */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Prepares the directories in the background.
     */
    public static void initialize() {
        TaskQueue.getInstance().postHeavy(new ServiceInitTask(getInstance(), GlobalApplication.getInstance()));
    }

    /**
     * (Re)starts the messenger service a moment later.
     */
    public final void refresh() {
        TaskQueue.postToMain(new DelayedServiceStartTask(this, GlobalApplication.getInstance(), null));
    }

    static void initFromContext(StorageDirs owner, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(base, "resources");
        if (!root.exists()) {
            root.mkdirs();
        }
        owner.rootDir = root;
    }

    /**
     * Empties the temporary directory that exports and downloads leave behind.
     */
    static void scheduleCleanup(StorageDirs owner) {
        File tmp = new File(owner.getRootDir(), "tmp");
        File[] files = tmp.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    static void notifyReady(StorageDirs owner) {
        owner.serviceStarted = true;
    }

    public final String getRootDir() {
        if (rootDir == null) {
            initFromContext(this, GlobalApplication.getInstance());
        }
        return rootDir.getAbsolutePath();
    }

    /**
     * A new file in the public movies directory for a video saved from a chat.
     */
    public static File getVideoExportFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "video_" + System.currentTimeMillis() + ".mp4");
    }

    /**
     * The user's choice of no message alert for the chat room that is open on screen.
     */
    public final boolean isChatRoomAlertOff() {
        return AppPreferences.getInstance().isChatRoomAlertOff();
    }
}
