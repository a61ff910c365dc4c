package com.kakao.talk.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Process;
import android.webkit.CookieSyncManager;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.database.BaseDatabaseHelper;
import com.kakao.skeleton.http2.HostCallback;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.FriendRecommendManager;
import com.kakao.talk.appmanager.PushManager;
import com.kakao.talk.appmanager.SingletonManager;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.VoxPreferences;
import com.kakao.talk.aom.AOMBroadcastReceiver;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ReleaseGate;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.config.SkeletonSettings;
import com.kakao.talk.db.KakaoTalkDatabase;
import com.kakao.talk.launcher.HomeBroadcaster;
import com.kakao.talk.loco.ConnectionManager;
import com.kakao.talk.model.MoreSettings;
import com.kakao.talk.receiver.AlarmReceiver;
import com.kakao.talk.receiver.LocaleReceiver;
import com.kakao.talk.receiver.MediaMountedReceiver;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.PackageReceiver;
import com.kakao.talk.receiver.ScreenReceiver;
import com.kakao.talk.receiver.SmsReceiver;
import com.kakao.talk.receiver.ThemeInstallationReceiver;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.util.SignatureVerifier;
import com.kakao.talk.util.WakeLockManager;
import com.kakao.talk.vox.manager.VoxManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.Security;

/**
 * Application object that brings the app up in two stages, tracked by applicationInitialized and
 * serviceInitialized. initializeService always runs initializeApplication first, and
 * initializedMessage is broadcast only once both flags are true. Any failure broadcasts
 * initFailedMessage. registerReceivers starts the broadcast receivers and a ten-minute repeating
 * alarm, and onDispose tears them down. Friend syncs are throttled through the static
 * lastSyncTime, read under a lock on this instance. The static accessor aliases all return the
 * same cast singleton.
 */
public class GlobalApplication extends BaseGlobalApplication {
	public static final String versionUpdateMessage = Constants.NOTIFICATION_VERSION_UPDATED;
	public static final String initializedMessage = Constants.NOTIFICATION_INITIALIZED;
	public static final String initFailedMessage = Constants.NOTIFICATION_INIT_FAILED;
	
	private NetworkConnectivityReceiver networkConnectivityReceiver;
	private MediaMountedReceiver mediaMountedReceiver;
	private ScreenReceiver screenReceiver;
	private LocaleReceiver localeReceiver;
	private PackageReceiver packageReceiver;
	private AOMBroadcastReceiver aomBroadcastReceiver;
	private ThemeInstallationReceiver themeInstallationReceiver;
	private AlarmManager alarmManager;
	private PendingIntent alarmPendingIntent;
    private SmsReceiver smsReceiver;

	/**
	 * Static, so the throttle holds for the whole process. A value of 0 means no sync has run yet,
	 * so the first call is never throttled.
	 */
	private static long lastSyncTime = 0;
	private boolean serviceInitialized = false;
	private boolean applicationInitialized = false;

	/**
	 * Both stages must be done. A call after only initializeApplication succeeds stays silent
	 * until initializeService also succeeds.
	 */
	private void notifyInitialized() {
        if (applicationInitialized && serviceInitialized) {
			NotificationCenter.getInstance().notifyWithoutData(GlobalApplication.initializedMessage);
		}
	}

	/**
	 * The cast throws ClassCastException if the base singleton is not a GlobalApplication.
	 */
	public static final GlobalApplication getInstance2() {
		return (GlobalApplication)BaseGlobalApplication.getInstance();
	}

	/** Hides BaseGlobalApplication.getInstance with the app's own type. */
	public static GlobalApplication getInstance() {
		return getInstance2();
	}

	public static GlobalApplication getApplicationInstance() {
		return getInstance2();
	}

	public static GlobalApplication getApp() {
		return getInstance2();
	}

	public static GlobalApplication getAppContext() {
		return getInstance2();
	}

	/**
	 * Returns the same instance as getInstance2.
	 */
	public static GlobalApplication a() {
		return getInstance2();
	}

	/** Disposed with the application (disposeAll), like addDisposable. */
	public final void registerAction(Action action) {
		addDisposable(action);
	}

	public final void registerDatabase(BaseDatabaseHelper database) {
		addDisposable(database);
	}

	public final void addFinishable(Finishable finishable) {
		// The Finishable is wrapped so it is disposed together with the other registered
		// disposables.
		addDisposable(new FinishableAction(finishable));
	}

	public final void registerFinishable(Finishable finishable) {
		addFinishable(finishable);
	}

	public final String getAppVersion() {
		return getVersionName();
	}

	public final String getAppVersionName() {
		return getVersionName();
	}

	/** The client version sent with voice calls: the app's version name. */
	public final String getLibVersion() {
		return getVersionName();
	}

	public final String getLanguage() {
		return DeviceConfig.getInstance().getLanguage();
	}

	/**
	 * The version code this run started with. AppSettings keeps the installed version (see
	 * initializeApplication), so entry screens compare the two.
	 */
	public final int getCurrentVersionCode() {
		return getVersionCode();
	}

	public final boolean isReady() {
		// Reflects only the application stage; serviceInitialized is not consulted.
		return applicationInitialized;
	}

	/** The pass lock is the lock-screen state kept by BaseGlobalApplication. */
	public final boolean isPassLocked() {
		return isLocked();
	}

	public final void setPassLocked(boolean locked) {
		setLocked(locked);
	}

	/**
	 * When push (AOM) can deliver on demand, the LOCO session is dropped once the app has been
	 * idle in the background.
	 */
	public final boolean shouldResetConnection() {
		ApplicationHelper.getInstance();
		// True only when the app is both idle and in the background.
		return isIdle() && ApplicationHelper.isAppInBackground();
	}

	/** After registration completes: receivers, service initialization and the messenger. */
	public final void startServices() {
		// networkConnectivityReceiver doubles as the marker that registerReceivers has already
		// run, for example on the logged-in path of initializeApplication.
		if (networkConnectivityReceiver == null) {
			registerReceivers();
		}
		initializeService();
		// MessengerService is started only after initializeService has returned, whether or not it
		// succeeded.
		startService(new Intent(this, MessengerService.class));
	}

	/** Reloads the theme resources; with restart the app is restarted as well. */
	public final void refresh(boolean restart) {
		ThemeManager.getInstance().refreshTheme();
		if (restart) {
			ApplicationHelper.getInstance().terminateApp();
		}
	}

	public final void restart() throws IOException {
		ApplicationHelper.getInstance().terminateApp();
	}

	/** Disposes everything the application holds, then ends the process. */
	public final void exitApplication() {
		disposeAll();
		Process.killProcess(Process.myPid());
	}
	
	public final void synchronizeFriendsNow() {
		synchronizeFriends(null, true, true);
	}

	public final void synchronizeFriendsIfStale() {
		synchronizeFriends(null, false, false);
	}

	/**
	 * A sync runs when forced, when at least 600000 ms have passed since the last one, or when
	 * auto-update is on. Example: lastSyncTime 1,000,000 and now 1,300,000 gives 1,600,000 > now,
	 * so it is skipped unless forced or auto-update is enabled.
	 */
	public final void synchronizeFriends(NotificationHelper notificationHelper, boolean forceSync, boolean receiveSync) {
		synchronized(this) {
			// Logs whether the time throttle alone would skip; the auto-update setting can still
			// let the sync run.
			Logger.debug("skip %s, %s, %s", (!forceSync && lastSyncTime+600000L > System.currentTimeMillis()), DateTimeUtils.formatShortDateTime(lastSyncTime+600000L), DateTimeUtils.formatShortDateTime(System.currentTimeMillis()));
			if (forceSync || (lastSyncTime+600000L <= System.currentTimeMillis()) || AppSettings.getInstance().isAutoUpdateEnabled()) {
				WakeLockManager.getInstance().acquireFor10Seconds();
				// The timestamp is set before the refresh starts. A caller waiting on the lock is
				// therefore throttled even if this refresh later fails.
				lastSyncTime = System.currentTimeMillis();
				Logger.debug("synchronizing updateFriends");
				// notificationHelper is null when called through synchronizeFriendsNow or
				// synchronizeFriendsIfStale.
				AppStartHandler startHandler = new AppStartHandler(this, AppSettings.getInstance(), notificationHelper);
				FriendManager.getInstance().refreshAllFriends(startHandler, false, receiveSync);
			}
		}
	}

	@Override
	public final HostCallback createConfig() {
		return new SkeletonSettings();
	}
	
	@Override
	public final void setup() {
		CrashHandler crashHandler = new CrashHandler(this);
		// Installed for every thread that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		Logger.debug("%s", crashHandler.getDeviceInfo());
	}

    @Override
    public void onCreate() {
        super.onCreate();
        if (ActivityLimitPolicy.isEnabled()) {
            BaseCompatibility.getInstance().limitInstances(ChatRoomActivity.class);
        }

        try {
            // Failed DNS lookups are cached for only one second, so lookups are retried quickly
            // after the network returns.
            System.setProperty("networkaddress.cache.negative.ttl", "1");
            Security.setProperty("networkaddress.cache.negative.ttl", "1");
            HttpURLConnection.setFollowRedirects(true);
            // Inside the try, so a failure here is only logged and onCreate still completes.
            CookieSyncManager.createInstance(this);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

	@Override
	protected final void onDispose() {
        Logger.debug("unregisterReceiver");
		// Each receiver is null-checked because registerReceivers may never have run, as when
		// login was not complete.
		if (mediaMountedReceiver != null)
			unregisterReceiver(mediaMountedReceiver);
		if (networkConnectivityReceiver != null) 
			unregisterReceiver(networkConnectivityReceiver);
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
		if (localeReceiver != null)
			unregisterReceiver(localeReceiver);
		if (packageReceiver != null)
			unregisterReceiver(packageReceiver);
		if (aomBroadcastReceiver != null)
			unregisterReceiver(aomBroadcastReceiver);
		if (themeInstallationReceiver != null)
			unregisterReceiver(themeInstallationReceiver);
        // SMS has its own register/unregister pair, which also clears its field.
        unregisterSmsReceiver();
		
		// Cancels the repeating alarm set in registerReceivers.
		if (alarmManager != null && alarmPendingIntent != null)
			alarmManager.cancel(alarmPendingIntent);
		
		// applicationInitialized is left as is. A later initializeService therefore redoes only
		// the service stage, while initializeApplication returns early.
		serviceInitialized = false;
	}
	
	@Override
	public final void ensureInitialized() {
		initializeApplication();
	}

	public final boolean isServiceInitialized() {
		return serviceInitialized;
	}
	
	public final boolean isApplicationInitialized() {
		return applicationInitialized;
	}
	
	public final void initializeApplication() {
        // Runs on every call, even after initialization: if the voice sound flag was left on, the
        // speaker and audio mode are reset and the flag is cleared.
        if (VoxPreferences.getInstance().isSoundEnabled()) {
            DeviceConfig.getInstance().getAudioManager().setSpeakerphoneOn(false);
            AudioManager audioManager = DeviceConfig.getInstance().getAudioManager();
            VoxManager.getInstance();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            VoxPreferences.getInstance().setSoundEnabled(false);
        }

        // Repeat calls only retry the initialized notification.
        if (applicationInitialized) {
			notifyInitialized();
			return;
		}

		try {
			System.setProperty("http.agent", DeviceConfig.getInstance().getUserAgent());
			if (ServerHosts.nonReleaseBuild) {
                Constants.initializeDebugValues();
			}
			ApplicationHelper.getInstance();
			ApplicationHelper.clearTempDirs();
			KakaoTalkDatabase.getInstance();

			// A bad signature returns from the method entirely, so the AppManager check below is
			// not reached.
			if (!SignatureVerifier.isSignatureValid()) {
                if (ServerHosts.nonReleaseBuild) {
                    Logger.exception(new IllegalStateException());
                }
                applicationInitialized = false;
				NotificationCenter.getInstance().notifyWithoutData(GlobalApplication.initFailedMessage);
				return;
			}
			SingletonManager.initializeWhenStartApp();
			// Without a completed login the receivers are registered later, through startServices.
			if (AppSettings.getInstance().isLoginComplete()) {
				registerReceivers();
			}

            ReleaseGate.apply();

            AppSettings settings = AppSettings.getInstance();
            // Holds the version code written at the end of the previous successful run (see
            // setInstalledVersionCode below). A value of 0 means nothing was stored yet.
            int installed_version = settings.getInstalledVersionCode();
            int current_version = getVersionCode();
            // Example: installed 112 and current 110 fails, since it is a downgrade. The
            // IOException is caught below and marks initialization failed.
            if (!isInstalledVersionCompatible()) {
                throw new IOException(String.format("Can't install version from %s, to %s(%s)",
                        installed_version, current_version, settings.getInstalledVersionCode()));
            }
            // Skipped when installed is 0, meaning nothing is stored. Example: installed 105 and
            // current 110 sends the update notice, enables preview, saves the ticket host, marks
            // the push token uninitialized and, because 105 <= 106, refreshes the database
            // version.
            if (installed_version > 0 && installed_version < current_version) {
                NotificationCenter.getInstance().notifyWithoutData(versionUpdateMessage);
                AppSettings.getInstance().setPreviewEnabled(true);
                ConnectionManager.saveTicketHost(DeviceIdentifier.getInstance().getNetworkOperatorCode());
                PushManager.getInstance().markTokenUninitialized();
                if (installed_version <= 106) {
                    KakaoTalkDatabase.getInstance().refreshVersion();
                }
            }

            int version = getVersionCode();
            AppSettings appSettings = AppSettings.getInstance();
            // Stores the current code so the next run compares against it.
            appSettings.setInstalledVersionCode(version);
            if (appSettings.isOsVersionUpToDate()) {
                MoreSettings.getInstance().clearSettingsBadge();
            }
            // isOsVersionUpToDate is checked above, before setOsVersion overwrites the stored
            // value with the version name.
            appSettings.setOsVersion(((GlobalApplication) GlobalApplication.getInstance()).getVersionName());

            applicationInitialized = true;
            notifyInitialized();
            Logger.debug("initalizedApplication");
		} catch (Exception e) {
            // Any exception leaves the stage unfinished and broadcasts failure, so callers can
            // retry later.
            applicationInitialized = false;
            NotificationCenter.getInstance().notifyWithoutData(GlobalApplication.initFailedMessage);
            Logger.error(e);
		}
        // Runs after both success and a caught failure above. If it throws, applicationInitialized
        // flips back to false even after a successful first stage.
        try {
            AppManager.getInstance();
            AppManager.verifyIntegrity(this);
        } catch (Exception e) {
            if (ServerHosts.nonReleaseBuild) {
                Logger.exception(e);
            }
            applicationInitialized = false;
            NotificationCenter.getInstance().notifyWithoutData(GlobalApplication.initFailedMessage);
        }
	}
	
	public final void initializeService() {
        // A quick check without the lock; the flag is checked again inside the lock so the service
        // stage runs at most once per success.
        if (serviceInitialized) {
			notifyInitialized();
			return;
		}
		synchronized (this) {
			if (!serviceInitialized) {
				try {
                    // initializeApplication catches its own failures, so the steps below still
                    // run. notifyInitialized then stays silent because applicationInitialized is
                    // false.
                    initializeApplication();
					SingletonManager.initializeWhenStartService();
					// Recommendation counts are requested only for logged-in users with
					// auto-update off.
					if(AppSettings.getInstance().isLoginComplete() && !AppSettings.getInstance().isAutoUpdateEnabled()) {
						FriendRecommendManager.getInstance().requestRecommendCount();
					}
					HomeBroadcaster.sendSettingsUpdate();
                    serviceInitialized = true;
                    notifyInitialized();
                    Logger.debug("initalizedService");
                } catch (Exception e) {
                    serviceInitialized = false;
                    NotificationCenter.getInstance().notifyWithoutData(GlobalApplication.initFailedMessage);
                    Logger.error(e);
                }
            } else {
                notifyInitialized();
            }
		}
	}

    public final void registerSmsReceiver() {
        // Idempotent: an already registered SMS receiver is kept.
        if (smsReceiver != null) {
            return;
        }

        Logger.verbose("registerSmsReceiver");
        smsReceiver = new SmsReceiver();

        IntentFilter smsReceiverFilter = new IntentFilter();
        smsReceiverFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, smsReceiverFilter);
    }

    public final void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            try {
                Logger.verbose("unregisterSmsReceiver");
                // Unregister errors are ignored and the field is cleared anyway, so
                // registerSmsReceiver can register again.
                unregisterReceiver(smsReceiver);
            } catch (Exception ignored) {
            }
            smsReceiver = null;
        }
    }

	public final void registerReceivers() {
        Logger.debug("registerReceiver");
		// repeating alarm that fires AlarmReceiver every ten minutes
		alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(this, AlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent each time.
		// Cancelling it first makes a second call replace the schedule instead of adding one.
		alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.cancel(alarmPendingIntent);
		// First fires ten minutes from now, then every 600000 ms. The timing is inexact, and
		// RTC_WAKEUP wakes the device.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + 600000L), 600000L, alarmPendingIntent);

		networkConnectivityReceiver = new NetworkConnectivityReceiver();
		IntentFilter networkConnectivityFilter = new IntentFilter();
		networkConnectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		networkConnectivityFilter.addAction("android.intent.action.GTALK_CONNECTED");
		registerReceiver(networkConnectivityReceiver, networkConnectivityFilter);
		
		mediaMountedReceiver = new MediaMountedReceiver();
		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediaFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		// Media broadcasts carry a file: URI, so the filter needs this scheme to match.
		mediaFilter.addDataScheme("file");
		registerReceiver(mediaMountedReceiver, mediaFilter);
		
		screenReceiver = new ScreenReceiver(getApplicationContext());
		IntentFilter screenFilter  = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(screenReceiver, screenFilter);
		
		localeReceiver = new LocaleReceiver();
		IntentFilter localeFilter  = new IntentFilter();
		localeFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		registerReceiver(localeReceiver, localeFilter);
		       
        packageReceiver = new PackageReceiver();
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, so without this scheme nothing matches.
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);

        aomBroadcastReceiver = new AOMBroadcastReceiver();
        IntentFilter aomFilter = new IntentFilter();
        aomFilter.addAction("com.skt.aom.intent.receive.SERVICE_AVAILABLE");
        aomFilter.addAction("com.skt.aom.intent.receive.SERVICE_UNAVAILABLE");
        // Only intents carrying this app's package name as a category reach the AOM receiver.
        aomFilter.addCategory(getPackageName());
        // Broadcasts are accepted only from senders holding this permission.
        registerReceiver(aomBroadcastReceiver, aomFilter, "com.skt.aom.permission.AOM_SEND", null);

        // Receives the same package added and changed broadcasts as packageReceiver.
        themeInstallationReceiver = new ThemeInstallationReceiver();
        IntentFilter themeFilter = new IntentFilter();
        themeFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        themeFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        themeFilter.addDataScheme("package");
        registerReceiver(themeInstallationReceiver, themeFilter);
	}

    public final boolean isInstalledVersionCompatible() {
        int installed_version = AppSettings.getInstance().getInstalledVersionCode();
        int current_version = getVersionCode();
        Logger.debug("installed %s, current %s", installed_version, current_version);
        // Example: installed 0 gives true (nothing stored yet); 110 to 110 gives true; 112 to 110
        // gives false.
        return installed_version == 0 || current_version >= installed_version;
    }
}
