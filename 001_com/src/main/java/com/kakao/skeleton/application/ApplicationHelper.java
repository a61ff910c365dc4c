/*
 * Gathers app-wide support code: static helpers that build paths under the external folder
 * Android/data/<package> (tmp, tmp/deletable, cache) and report network, screen and keyguard
 * state, plus a lazily built singleton that prepares the cache directory and drives termination.
 * The singleton registers itself as a disposable, so disposeAll calls its run and drops it; the
 * next getInstance builds a new one and redoes the cache setup. terminateApp finishes the current
 * activity and sends a notice, then 500 ms later TerminateRunnable calls restartApp, which
 * disposes everything and asks the system to restart the package.
 */
package com.kakao.skeleton.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.activity.ActivityStatusManager;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.receiver.ScreenReceiver;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.NotificationCenter;

import java.io.File;
import java.io.IOException;

/* 어플리케이션 전반에 걸친 서포트 관련 코드 모아 놓은 척.
 */
public class ApplicationHelper implements Action {
	/**
	 * Set by initCacheDir, which the constructor runs; stays null until getInstance first builds
	 * the singleton.
	 */
	private static File cacheDir;

	public static ApplicationHelper getInstance() {
		if (instance == null) {
			synchronized (ApplicationHelper.class) {
				// Second check inside the lock so two threads that both passed the first check
				// build only one instance; the volatile field makes the finished object visible to
				// them.
				if (instance == null) {
					instance = new ApplicationHelper();
					// Registering here ties the instance to disposeAll, whose call to run clears
					// it.
					BaseGlobalApplication.getInstance().addDisposable(instance);
				}
			}
		}
		return instance;
	}

	public static File newTempFile() {
		return createTempFile(true, null);
	}

	/**
	 * Only builds a path in the tmp dir and does not create the file. A blank extension becomes
	 * tmp, so with a clock of 1000 ms the result is tmp/temp_1000.tmp; without the timestamp every
	 * call returns the same temp.<ext> name.
	 */
	public static File createTempFile(boolean timeStampAppend, String extention) {
		if (StringUtils.isBlank(extention)) {
			extention = "tmp";
		}

		File target;
		if (timeStampAppend) {
			target = new File(getTempDir(), String.format("temp_%s.%s", System.currentTimeMillis(), extention));
		} else {
			target = new File(getTempDir(), String.format("temp.%s", extention));
		}
		return target;
	}

	/**
	 * Same naming as createTempFile, but inside tmp/deletable.
	 */
	public static File createDeletableTempFile(boolean timeStampAppend, String extention) {
		if (StringUtils.isBlank(extention)) {
			extention = "tmp";
		}

		File target;
		if (timeStampAppend) {
			target = new File(getDeletableDir(), String.format("temp_%s.%s", System.currentTimeMillis(), extention));
		} else {
			target = new File(getDeletableDir(), String.format("temp.%s", extention));
		}
		return target;
	}

	public static File getTempFile(String fileName) {
		return createTempFile(true, fileName);
	}

	public static String getPackageName2() {
		return BaseGlobalApplication.getInstance().getPackageName();
	}

	public static boolean isExternalStorageMounted() {
		final String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/** Cache 디렉토리 준비 */
	public static void initCacheDir() {
		Context context = BaseGlobalApplication.getInstance();
		// When external storage is mounted the cache goes under Android/data/<package>/cache and
		// the internal dir from getDir is deleted; otherwise that internal dir is used.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = ApplicationHelper.getExternalCacheDir();
			File old = context.getDir("cache", 0);
			FileUtils.deleteQuietly(old);
		} else {
			cacheDir = context.getDir("cache", 0);
		}
		Logger.info("defaultCacheDir %s", cacheDir.getAbsoluteFile());

		// create a .nomedia file
		File nomedia = new File(getAppDataDir(), ".nomedia");
		// The empty .nomedia file keeps the media scanner out of the app data folder; a failed
		// write is only logged.
		try {
			FileUtils.write(nomedia, "");
		} catch (IOException e) {
			Logger.warn(e);
		}
	}

	public static File getCacheDir() {
		return cacheDir;
	}

	/** 외부 저장소의 루트 디렉토리 얻기 */
	public static File getExternalStorage() {
		return Environment.getExternalStorageDirectory();
	}

	public static File getTempDir() {
		// Created on demand so callers can write straight into it.
		File file = new File(getAppDataDir(), "tmp");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getDeletableDir() {
		File file = new File(ApplicationHelper.getTempDir(), "deletable");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 외부 저장소 KakaoTalk 디렉토리 얻기
	 */
	public static File getKakaoTalkDir() {
		File file = new File(Environment.getExternalStorageDirectory(), "KakaoTalk");
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File newVideoFile() {
		File destDir = new File(Environment.getExternalStorageDirectory(), "video");
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// The name carries the current millis, e.g. kakaotalk_1000.3gp in <external root>/video.
		return new File(destDir, String.format("kakaotalk_%s.3gp", System.currentTimeMillis()));
	}

	/** 외부 저장소에 위치한 앱 전용 캐시 디렉토리 얻기 */
	public static File getExternalCacheDir() {
		File result = new File(String.format("%s/%s", getAppDataDir(), "cache"));
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}

	public static void clearTempDirs() {
		// Deleting tmp removes deletable with it; the next call then recreates tmp and
		// tmp/deletable through mkdirs before deleting deletable, so tmp is left existing and
		// empty.
		FileUtils.deleteQuietly(ApplicationHelper.getTempDir());
		FileUtils.deleteQuietly(ApplicationHelper.getDeletableDir());
	}

	public static boolean isNetworkConnected() {
		Context ctx = BaseGlobalApplication.getInstance();
		// No application instance yet counts as offline.
		if (ctx == null)
			return false;

		ConnectivityManager connManager = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// A network that is still connecting counts as connected; no active network counts as
		// offline.
		if (info == null || !info.isConnectedOrConnecting()) {
			return false;
		}
		return true;
	}

	public static boolean checkNetwork() {
		boolean offline = !isNetworkConnected();
		// Offline also shows the network error dialog, so callers only need to stop on false.
		if (offline) {
			DialogHelper.showNetworkErrorDialog();
			return false;
		}
		return true;
	}

	public static boolean isKeyguardLocked() {
		BaseGlobalApplication appContext = BaseGlobalApplication.getInstance();
		KeyguardManager keyguardManager = (KeyguardManager)appContext.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}

	public static boolean isScreenOnUnlocked() {
		return ScreenReceiver.isInteractive() && !isKeyguardLocked();
	}

	public static boolean isAppInBackground() {
		// True when the screen is not interactive, or when it is but no activity is tracked.
		return ScreenReceiver.isInteractive() == false || (ScreenReceiver.isInteractive() && !ActivityStatusManager.getInstance().hasActivity());
	}

	private static volatile ApplicationHelper instance = null;
	boolean terminating = false;

	protected ApplicationHelper() {
		initCacheDir();
	}

	private static File getAppDataDir() {
		// Path is <external root>/Android/data/<package name>, made on demand and shared by the
		// tmp, cache and .nomedia paths.
		File result = new File(String.format("%s/Android/data/%s", Environment.getExternalStorageDirectory(), BaseGlobalApplication.getInstance().getPackageName()));
		if (!result.exists()) {
			result.mkdirs();
		}
		return result;
	}

	@Override
	public final void run() {
		// Called from disposeAll; clearing the field makes the next getInstance build and register
		// a fresh helper.
		instance = null;
	}


	protected final void restartApp(Context context) {
		// Disposing first runs every registered action, this helper's run included.
		BaseGlobalApplication.getInstance().disposeAll();

		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Build.VERSION.SDK holds the API level as a string. Below 8 the process is killed at
		// once; otherwise RestartWaiter keeps asking for the restart from its own thread for about
		// ten seconds.
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			am.restartPackage(context.getPackageName());
			Process.killProcess(Process.myPid());
		} else {
			am.restartPackage(context.getPackageName());
			new RestartWaiter(this, context).start();
		}
	}

	public final void terminateApp() {
		final BaseGlobalApplication context = BaseGlobalApplication.getInstance();
		// Repeated calls during the 500 ms wait schedule only one TerminateRunnable; that runnable
		// resets the flag.
		if (this.terminating == true) {
			return;
		}
		terminating = true;

		Activity currentActivity = ActivityStatusManager.getInstance().getCurrentActivity();
		if (currentActivity != null) {
			try {
				// Errors from finishing or from the transition override are ignored so shutdown
				// goes on.
				currentActivity.finish();
				BaseCompatibility.getInstance().overridePendingTransition(currentActivity, 0);
			} catch (Exception ignore) {
			}
		}

		NotificationCenter.getInstance().notifyWithoutData("ApplicationHelper.NOTIFICATION_APPLICATION_WILL_BE_TERMINATED");
		// Posted to the main-looper handler, so restartApp runs 500 ms after the notice is sent.
		BaseGlobalApplication.getInstance().getHandler().postDelayed(new TerminateRunnable(this, context), 500);
	}

	public final File newDeletableTempFileDir() {
		return createDeletableTempFile(true, null);
	}

	/** A new temp_<millis>.tmp in the deletable temp dir (same as newDeletableTempFileDir). */
	public final File newDeletableTempFile() {
		return createDeletableTempFile(true, null);
	}

	public final String getPackageName() {
		return getPackageName2();
	}

	/** The app's folder on external storage. */
	public final File getStorageDir() {
		return getKakaoTalkDir();
	}
}
