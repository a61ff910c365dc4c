/*
 * Gathers app-wide helpers: storage and free-space checks that show a message when they fail,
 * folders and caches on storage, wholesale reset of stored data, status bar height lookup, and
 * network and double-tap checks. Most members are static, while the lazily built singleton holds
 * the content offset measured by StatusBarHeightTask and the restarting flag used by
 * restartService. A restart runs AppInitTask, then ServiceRestartTask, which a second later starts
 * MessengerService through MessengerStartTask and clears the flag. The singleton registers itself
 * as a disposable with GlobalApplication, and its run drops the instance so the next getInstance
 * builds a fresh one.
 */
package com.kakao.talk.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kakao.skeleton.Disposable;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ChatLogCache;
import com.kakao.talk.appmanager.ChatRoomBackground;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.EmoticonResourceCache;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.GcmPushManager;
import com.kakao.talk.appmanager.ItemManager;
import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.appmanager.SendingLogManager;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.emoticon.download.EmoticonManager;
import com.kakao.talk.shop.ShopPreferences;
import com.kakao.talk.model.MoreSettings;
import com.kakao.talk.plusfriend.ContactManager;
import com.kakao.talk.plusfriend.EventPreferences;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.util.NotificationHelper;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppManager implements Disposable {
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built object
     * published by another thread.
     */
    private static volatile AppManager instance;
    /**
     * Free space that hasEnoughSpace demands: 20971520 bytes is 20 × 1024 × 1024, i.e. 20 MiB, and
     * the available count must be strictly greater.
     */
    private static int requiredBytes = 20971520;
    /**
     * Set by restartService and cleared by MessengerStartTask at the end of the restart; while it
     * is set, further restart requests are dropped.
     */
    boolean restarting = false;
    /**
     * Pixels between the status bar and the top of the content view as measured by
     * StatusBarHeightTask; zero or less means not measured yet.
     */
    int contentOffset;
    /**
     * Cached status bar height in pixels; -1 means unknown, which makes getStatusBarHeight fall
     * back to its density table.
     */
    static int statusBarHeight;
    private static final int statusBarHeightId;

    static {
        // getIdentifier returns 0 when the platform has no such dimension, in which case the
        // height stays -1 and is worked out on first use.
        statusBarHeightId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = -1;
        if(statusBarHeightId != 0) {
            try {
                statusBarHeight = Resources.getSystem().getDimensionPixelSize(statusBarHeightId);
            } catch (NotFoundException ignored) {
            }
        }
    }

    /**
     * Free space on the file system holding the given path.
     */
    public static long getAvailableBytes(File context) {
        StatFs statFs = new StatFs(context.getPath());
        // restat refreshes the statistics for the path before they are read.
        statFs.restat(context.getAbsolutePath());
        // Both factors are widened to long before multiplying, because the int product can
        // overflow: 1,000,000 blocks of 4096 bytes is 4,096,000,000, above Integer.MAX_VALUE of
        // 2,147,483,647.
        return (long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize();
    }

    // The reflected call on the context must return the expected value, otherwise the app refuses to run.
    public static void verifyIntegrity(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class appClass = context.getClass();
        Method verifyMethod = appClass.getMethod(Constants.INTEGRITY_METHOD);
        Object isVerified = verifyMethod.invoke(context);
        // The expected text is the constant with each underscore turned into a dot; a null result
        // or any other text throws IllegalStateException.
        if(isVerified == null || !String.valueOf(isVerified).equals(Constants.INTEGRITY_VALUE.replaceAll("_", "."))) {
            throw new IllegalStateException();
        }
    }

    /**
     * Overwrites the hidden .khs file under the external storage's Android/data folder with the
     * given text; failures are only logged. readKhsFile reads the same path.
     */
    public static void saveKhsFile(String value) {
        try {
            ApplicationHelper.getInstance();
            File khsFile = new File(String.format("%s/Android/data/.khs", new Object[]{ApplicationHelper.getExternalStorage()}));
            FileUtils.writeStringToFile(khsFile, value);
        } catch (Exception e) {
            Logger.error(e);
        }

    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check inside it keeps two racing threads from each building one.
     */
    public static AppManager getInstance() {
        if(instance != null) {
            return instance;
        } else {
            synchronized(AppManager.class) {
                if(instance == null) {
                    instance = new AppManager();
                    // Registering with GlobalApplication is what later reaches run, which clears
                    // this instance.
                    GlobalApplication.getInstance2().addDisposable(instance);
                }

                return instance;
            }
        }
    }

    /**
     * Returns the named folder under the external cache dir, creating it with any missing parents;
     * the result of mkdirs is not checked, so the folder may not exist if creation fails.
     */
    public static File getSubDir(String item) {
        ApplicationHelper.getInstance();
        File outDir = new File(String.format("%s/%s", new Object[]{ApplicationHelper.getExternalCacheDir(), item}));
        if(!outDir.exists()) {
            outDir.mkdirs();
        }

        return outDir;
    }

    /**
     * Empties two caches: the context's own cache dir is deleted in place, while the
     * ApplicationHelper cache dir is first renamed to a unique name with a millisecond suffix, as
     * in cache_<millis>, and then deleted.
     */
    public static void clearCache(Context context) {
        File cacheDir = context.getCacheDir();
        FileUtils.deleteQuietly(cacheDir);
        ApplicationHelper.getInstance();
        cacheDir = ApplicationHelper.getCacheDir();
        File newDir = new File(cacheDir.getAbsolutePath() + "_" + System.currentTimeMillis());
        Logger.debug("cache %s, rename and delete %s", new Object[]{cacheDir.getAbsolutePath(), newDir.getAbsolutePath()});
        cacheDir.renameTo(newDir);
        FileUtils.deleteQuietly(newDir);
    }

    public static void resetSettings() {
        ApplicationHelper.getInstance().terminateApp();
        (new NotificationHelper(GlobalApplication.getInstance2())).cancelAllNotifications();
    }

    /**
     * Deletes the app's data folder and clears its in-memory state, then exits. Each step has its
     * own try, so a failure is logged and the remaining steps still run, in this order: data
     * folder, stored models, database close and reset, contacts, friend cache, notifications,
     * MessengerService, caches, exit.
     */
    public static void resetApplication() {
        Context context = GlobalApplication.getInstance2();
        try {
            // The package's folder under /data/data.
            FileUtils.deleteQuietly(new File(String.format("/data/data/%s", new Object[]{context.getPackageName()})));
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            flushModels();
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            KakaoTalkDatabase.getInstance().close();
            KakaoTalkDatabase.getInstance().reset();
            // The instance is fetched again after the reset; the result is not kept.
            KakaoTalkDatabase.getInstance();
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            ContactManager.getInstance().reset();
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            FriendManager.getInstance().resetFriendCache();
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            (new NotificationHelper(context)).cancelAllNotifications();
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            context.stopService(new Intent(context, MessengerService.class));
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            clearCache(context);
        } catch (Exception e) {
            Logger.error(e);
        }

        try {
            GlobalApplication.getInstance2().exitApplication();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Shows a message and returns false when external storage is not mounted.
     */
    public static boolean isExternalStorageReady() {
        ApplicationHelper.getInstance();
        if(ApplicationHelper.isExternalStorageMounted()) {
            return true;
        }
        else {
            DialogHelper.showResMessage(2131558490);
            return false;
        }
    }


    /**
     * Checks mounted storage first and then free space, and each failure shows its own message.
     * With exactly 20971520 bytes free the check fails, since it needs more than requiredBytes.
     */
    public static boolean hasEnoughSpace() {
        if (!isExternalStorageReady()) {
            return false;
        } else {
            GlobalApplication.getInstance2();
            ApplicationHelper.getInstance();
            File storagePath = ApplicationHelper.getExternalStorage();
            long availableBytes = getAvailableBytes(storagePath);
            if (requiredBytes < availableBytes) {
                return true;
            } else {
                DialogHelper.showResMessage(2131558861);
                return false;
            }
        }
    }

    /**
     * Returns the .khs file's contents, or an empty string when the file is missing or reading
     * fails.
     */
    public static String readKhsFile() {
        try {
            ApplicationHelper.getInstance();
            File khsFile = new File(String.format("%s/Android/data/.khs", new Object[]{ApplicationHelper.getExternalStorage()}));
            if(!khsFile.exists()) {
                return "";
            } else {
                return FileUtils.readFileToString(khsFile);
            }
        } catch (Exception e) {
            Logger.error(e);
            return "";
        }
    }

    /**
     * Like getSubDir, with the media folder name from Constants.
     */
    public static File getMediaDir() {
        ApplicationHelper.getInstance();
        File outDir = new File(String.format("%s/%s", new Object[]{ApplicationHelper.getExternalCacheDir(), Constants.MEDIA_DIR}));
        if(!outDir.exists()) {
            outDir.mkdirs();
        }

        return outDir;
    }

    public static void cancelTasks() {
        EmoticonManager.getInstance().scheduleFireTime();
    }

    /**
     * Clears the stored settings models one after another; with no try around each call, an
     * exception in one stops the rest and reaches the caller, unlike in resetApplication.
     */
    public static void flushModels() {
        AppSettings.getInstance().clearAll();
        MoreSettings.getInstance().clearAll();
        ShopPreferences.getInstance().clearAll();
        DeviceIdentifier.getInstance3().clearAll();
        PushManager.getInstance().clearAll();
        GcmPushManager.getInstance().clearAll();
        ChatRoomBackground.getInstance().clearAll();
        EventPreferences.getInstance().clearAll();
    }

    /**
     * Truncates the signed-in user's data caches: contacts, friends, chat rooms, chat logs,
     * sending logs, items and emoticon resources. As in flushModels, a failure stops the remaining
     * calls.
     */
    public static void releaseAll() {
        ContactManager.getInstance().reset();
        FriendManager.getInstance().truncateFriends();
        ChatRoomManager.getInstance().clearAll();
        ChatLogCache.getInstance().clearAll();
        SendingLogManager.getInstance().truncateLogs();
        ItemManager.getInstance().truncate();
        // The instance fetched here is not used; truncate is called statically.
        EmoticonResourceCache.getInstance();
        EmoticonResourceCache.truncate();
    }

    /**
     * Returns the cached height when known. Otherwise it maps density to height, 120→19, 160→25,
     * 240→38 and 320→50, and caches it; other densities, such as 480, get 25. If reading the
     * density throws, 38 is returned without caching, so the next call tries again.
     */
    public static int getStatusBarHeight() {
        if(statusBarHeight >= 0) {
            return statusBarHeight;
        } else {
            int densityDpi;
            try {
               densityDpi = DeviceIdentifier.getInstance3().getDensityDpi();
            } catch (Exception e) {
                Logger.warn(e);
                return (int)(38.0F);
            }

            // Fallback heights by screen density when the system dimension is unavailable
            switch(densityDpi) {
                case 120:
                    statusBarHeight = 19;
                    break;
                case 160:
                    statusBarHeight = 25;
                    break;
                case 240:
                    statusBarHeight = 38;
                    break;
                case 320:
                    statusBarHeight = 50;
                    break;
            }

            if(statusBarHeight == -1) {
                statusBarHeight = (int)(25.0F);
            }

            return statusBarHeight;
        }
    }

    /**
     * Returns the measured offset, raised to at least the status bar height: an offset of 20 with
     * a height of 25 becomes and stays 25. Without a measurement it posts StatusBarHeightTask and
     * answers with the status bar height for now.
     */
    public final int getOffset(Activity activity) {
        int statusBarHeight = getStatusBarHeight();
        if (this.contentOffset > 0) {
            if (this.contentOffset < statusBarHeight) {
                this.contentOffset = statusBarHeight;
            }
            return this.contentOffset;
        } else {
            this.postStatusBarCheck(activity);
            return statusBarHeight;
        }
    }

    /**
     * Clears the singleton so the next getInstance builds and registers a new AppManager.
     */
    @Override
    public final void run() {
        instance = null;

    }

    /**
     * Hands AppInitTask and ServiceRestartTask to the task queue; MessengerStartTask at the end of
     * that chain clears restarting and runs the callback. Calls made while a restart is under way
     * are ignored, along with their callbacks.
     */
    public final void restartService(Context context, Runnable runnable) {
        synchronized (this) {
            if (!this.restarting) {
                this.restarting = true;
                Logger.info("restartService", new Object[0]);
                TaskQueue.getInstance().postTaskForResult(new AppInitTask(this), new ServiceRestartTask(this, context, runnable));
            }
        }
    }

    /**
     * Posting to the decor view runs StatusBarHeightTask later on the UI thread, after the current
     * work; a null activity is ignored.
     */
    public final void postStatusBarCheck(Activity activity) {
        if (activity == null) {
            return;
        }

        activity.getWindow().getDecorView().post(new StatusBarHeightTask(this, activity));
    }

    /**
     * When the device setting to always finish activities is on, DelayedRestartTask shows a
     * message after 300 ms and then runs the callback, and true is returned; otherwise nothing is
     * scheduled and false tells the caller to handle it. new Handler() binds to the calling
     * thread's Looper, so the caller needs one.
     */
    public final boolean postWhenReady(Context context, Runnable runnable) {
        boolean alwaysFinish = DeviceConfig.getInstance().isAlwaysFinishActivities(context);
        if (alwaysFinish) {
            (new Handler()).postDelayed(new DelayedRestartTask(this, runnable), 300L);
            return true;
        } else {
            return false;
        }
    }

    // ---- checks and folders of the messenger part

    // Network state as last read by refresh().
    private static volatile boolean networkAvailable = true;
    // Time of the last tap let through by isClickAllowed.
    private static long lastClickTime;

    public static boolean isInitialized() {
        return GlobalApplication.getInstance2().isApplicationInitialized();
    }

    public static boolean isLoggedIn() {
        return AppSettings.getInstance().isLoginComplete();
    }

    /** Reads the network state again; isAvailable answers from it. */
    public static void refresh() {
        networkAvailable = isNetworkAvailable();
    }

    /**
     * Answers from the value cached by refresh, which is true until refresh first runs;
     * isNetworkAvailable reads the live state instead.
     */
    public static boolean isAvailable() {
        return networkAvailable;
    }

    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) GlobalApplication.getInstance2().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    /** Lets one tap through per half second, so a double tap opens a screen once. */
    public static synchronized boolean isClickAllowed() {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so the interval stays
        // right if the user changes the time.
        long now = SystemClock.elapsedRealtime();
        // Example with taps at 1000, 1300 and 1500 ms: the first passes, the second is refused and
        // leaves lastClickTime at 1000, and the third passes because 500 ms have gone by.
        if (now - lastClickTime < 500L) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public final boolean isReady() {
        return isExternalStorageReady();
    }

    /**
     * Needs mounted storage and more than 20 MiB free; hasEnoughSpace repeats the mount check.
     */
    public final boolean isStorageReady() {
        return isExternalStorageReady() && hasEnoughSpace();
    }

    public static boolean isRecordable() {
        return hasEnoughSpace();
    }

    public static long getFreeSpace(File dir) {
        return getAvailableBytes(dir);
    }

    /** A new file in the media folder for the camera to write a photo into. */
    public final File getCaptureFile() {
        // Named capture_<millis>.jpg, so two calls in the same millisecond get the same file; the
        // file itself is not created here.
        return new File(getMediaDir(), String.format("capture_%d.jpg", System.currentTimeMillis()));
    }

    public static File getExportDir() {
        return getSubDir("export");
    }

    public static File getBackupDir() {
        return getSubDir("backup");
    }

    /**
     * Creates the export, backup and media folders under the external cache dir if they are
     * missing.
     */
    public static void ensureDirectories() {
        getExportDir();
        getBackupDir();
        getMediaDir();
    }

    /** Drops the cached files and the stored settings models, as when another user signs in. */
    public final void clearAppData() {
        clearCache(GlobalApplication.getInstance2());
        flushModels();
    }

    /** Releases what the signed-in user held, before the account is set up anew. */
    public static void reset() {
        // The data caches are released before the settings models are cleared.
        releaseAll();
        flushModels();
    }

    /**
     * Only logs the manager.
     */
    public static void onRestartFailed(AppManager manager) {
        Logger.warn("restart failed %s", manager);
    }
}
