/*
 * Before each test, GlobalApplication's receivers are registered. Each test then sends a system
 * broadcast through the app and runs the main looper. It checks the receivers' static state, the
 * app's state, or the notifications that a Heard records.
 */
package com.kakao.talk.receiver;

import com.kakao.talk.AppTestCase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.receiver.ScreenReceiver;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ThemeManager;

/** System broadcasts reach the receivers GlobalApplication registers after sign-in. */
public class SystemBroadcastsTest extends AppTestCase {
	private GlobalApplication app;

	@Before
	public void registerAsAfterSignIn() {
		app = GlobalApplication.getInstance();
		// Every test below sends its broadcast only after these registrations, so the broadcasts
		// have receivers to reach.
		app.registerReceivers();
	}

	private void send(Intent intent) {
		app.sendBroadcast(intent);
		// Under Robolectric, sendBroadcast only queues the delivery. Idling the main looper runs
		// the receivers, so the asserts that follow see their effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiComingUpIsTrackedAndAnnounced() throws Exception {
		Heard heard = new Heard("NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService("connectivity");
		// The broadcast carries no network extras, so the receiver's result comes from the active
		// network set here: a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(NetworkType.WIFI, NetworkConnectivityReceiver.getNetworkType());
		assertTrue(NetworkConnectivityReceiver.isSecured());
		// The network-change notification is not yet delivered when send returns. The sleep and
		// the second idle give the delayed delivery time to run before heard.data is checked, and
		// the test expects a single MOBILE2WIFI entry.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.<Object>asList(NetworkChangeType.MOBILE2WIFI), heard.data);
	}

	@Test
	public void screenOffLocksTheAppAndScreenOnIsAnnounced() {
		Heard heard = new Heard("ScreenReceiver.NOTIFICATION_SCREEN_OFF", "ScreenReceiver.NOTIFICATION_SCREEN_ON");
		send(new Intent(Intent.ACTION_SCREEN_OFF));
		assertFalse(ScreenReceiver.isScreenOn());
		assertTrue(app.isPassLocked());
		send(new Intent(Intent.ACTION_SCREEN_ON));
		assertTrue(ScreenReceiver.isScreenOn());
		// The keys appear in send order, one per broadcast, so neither broadcast was dropped or
		// announced twice.
		assertEquals(Arrays.asList("ScreenReceiver.NOTIFICATION_SCREEN_OFF", "ScreenReceiver.NOTIFICATION_SCREEN_ON"), heard.keys);
	}

	/** Mounted storage stops here: the service initializes only past the integrity check (Constants.CODEC, hidden). */
	@Test
	public void mountedStorageWaitsForTheServiceToInitialize() {
		// initCacheDir runs while storage is unmounted, so the cache directory starts as the app's
		// private "cache" dir. Storage is mounted only after that.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ApplicationHelper.initCacheDir();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		send(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		assertFalse(app.isServiceInitialized());
		// Because the service has not initialized, the media-mounted broadcast leaves the cache
		// directory where it was.
		assertEquals(app.getDir("cache", 0), ApplicationHelper.getCacheDir());
	}

	@Test
	public void localeChangeIsAnnouncedOnce() {
		Heard heard = new Heard("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED");
		// The default locale is process-wide, so the finally block restores it even if a send
		// throws, and later tests keep their locale.
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.KOREA);
		try {
			send(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
			send(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		} finally {
			Locale.setDefault(saved);
		}
		// Both broadcasts see the same locale. Only the first counts as a change, so exactly one
		// notification is recorded.
		assertEquals(1, heard.keys.size());
	}

	@Test
	public void removedThemePackageFallsBackToTheAppsOwn() {
		AppSettings.getInstance().setAppPackageName("com.example.theme");
		send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.theme")));
		assertEquals(app.getPackageName(), AppSettings.getInstance().getAppPackageName());
	}

	@Test
	public void updatedThemePackageIsAppliedAgain() {
		PackageInfo theme = new PackageInfo();
		theme.packageName = "com.example.theme";
		theme.applicationInfo = new ApplicationInfo();
		theme.applicationInfo.packageName = theme.packageName;
		// The package declares this permission and is installed in the shadow package manager
		// before the broadcast, so it can be resolved again when PACKAGE_ADDED names it.
		PermissionInfo permission = new PermissionInfo();
		permission.name = "com.kakao.talk.theme.permission";
		theme.permissions = new PermissionInfo[] { permission };
		shadowOf(app.getPackageManager()).installPackage(theme);
		AppSettings.getInstance().setAppPackageName(theme.packageName);
		send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.theme")));
		assertTrue(ThemeManager.getInstance().isCustomThemeSelected());
	}
}
