/*
 * Keeps connectivity state in static fields that all callers share. updateStatus queries
 * ConnectivityManager and TelephonyManager to set roaming, the type names and the secured flags.
 * When asked to detect, it calls detectNetworkChange, which classifies the transition and decides
 * whether it is a real change. A real change posts an immediate notification, unless the IP is the
 * default address, and a change notification scheduled one second later; any other result asks
 * MessengerService for a delayed network check. onReceive detects on every broadcast,
 * isNeedSecured refreshes without detecting, and resetAndUpdate clears the stored Wi-Fi identity
 * before detecting.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.util.NetworkAddressHelper;
import com.kakao.talk.util.NotificationHelper;

public class NetworkConnectivityReceiver extends BroadcastReceiver {
	public Handler handler = new Handler();

	/**
	 * Holds the class lock so concurrent callers cannot interleave their reads and writes of the
	 * shared static fields.
	 */
	private static NetworkChangeType detectNetworkChange(Context context, NetworkType newNetworkType) {
		synchronized (NetworkConnectivityReceiver.class) {
			NetworkChangeType type = NetworkChangeType.UNDEFIND;

			if ((currentNetworkType == NetworkType.MOBILE) && (newNetworkType == NetworkType.MOBILE)) {
				type = NetworkChangeType.MOBILE2MOBILE;
			} else if ((currentNetworkType == NetworkType.MOBILE) && (newNetworkType == NetworkType.WIFI)) {
				type = NetworkChangeType.MOBILE2WIFI;
			} else if ((currentNetworkType == NetworkType.WIFI) && (newNetworkType == NetworkType.MOBILE)) {
				type = NetworkChangeType.WIFI2MOBILE;
			} else if ((currentNetworkType == NetworkType.WIFI) && (newNetworkType == NetworkType.WIFI)) {
				type = NetworkChangeType.WIFI2WIFI;
			} else {
				if (newNetworkType == NetworkType.WIFI) {
					type = NetworkChangeType.MOBILE2WIFI;
				} else {
					type = NetworkChangeType.WIFI2MOBILE;
				}
			}
			NetworkChangeType realChangeType = type;

			NetworkType previousNetworkType = currentNetworkType;
			currentNetworkType = newNetworkType;
			if (newNetworkType != NetworkType.NONE) {
				boolean realChange = true;
				Logger.verboseWithCategory(LogCategory.VOX, "previous ip : %s, previous mac address : %s, previous ssid : %s", new Object[] { lastIp, lastMacAddress, lastSsid });

				String ipAddress = NetworkAddressHelper.getIpAddress(context);
				boolean addrChanged = !lastIp.equals(ipAddress);

				// with an unchanged address, a Wi-Fi switch counts only if both BSSID and SSID differ
				boolean macChanged = false;
				if (!addrChanged && currentNetworkType == NetworkType.WIFI) {
					// A null stored BSSID counts as changed.
					macChanged = lastMacAddress == null || !lastMacAddress.equals(NetworkAddressHelper.getBssid(context));
				}

				boolean ssidChanged = false;
				if (macChanged) {
					ssidChanged = lastSsid == null || !lastSsid.equals(NetworkAddressHelper.getSsid(context));
				}

				// Example: same IP and same SSID but a different BSSID gives macChanged true and
				// ssidChanged false, so there is no real change and only a network check is
				// requested; on mobile with an unchanged IP the result is also no change.
				realChange = addrChanged || (macChanged && ssidChanged);
				if (realChange) {
					Logger.debugFormat("Net(need secured %s, %s, R : %s) Status set from %s, to %s", new Object[] { needSecured, networkTypeName, roaming, previousNetworkType, newNetworkType });

					Logger.debugFormat("ip changed from %s, to %s", new Object[] { lastIp, NetworkAddressHelper.getIpAddress(context) });
					// When the IP equals the default address, the immediate notification is only
					// logged, but the scheduled change notification below is still posted.
					if (NetworkAddressHelper.defaultAddress.equals(NetworkAddressHelper.getIpAddress(context))) {
						Logger.verboseWithCategory(LogCategory.VOX, "notifyNetworkChangedRightNow : ip=%s", new Object[] { NetworkAddressHelper.getIpAddress(context) });
					} else {
						NotificationCenter.getInstance().notifyObservers("NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED_RIGHT_NOW", type);
					}
					notifyNetworkChanged(realChangeType);
				} else {
					notifyNetworkUnavailable();
				}
				// The Wi-Fi identity is stored after each non-NONE update and cleared on mobile,
				// so a later Wi-Fi comparison sees the cleared values.
				if (currentNetworkType == NetworkType.WIFI) {
					lastMacAddress = NetworkAddressHelper.getBssid(context);
					lastSsid = NetworkAddressHelper.getSsid(context);
				} else {
					lastMacAddress = "";
					lastSsid = "";
				}
			} else {
				// Losing the active network always requests the delayed network check.
				notifyNetworkUnavailable();
			}
			currentNetworkType = newNetworkType;
			// lastIp is refreshed on every call, NONE included, so the next comparison is against
			// the address seen now.
			lastIp = NetworkAddressHelper.getIpAddress(context);

			return type;
		}
	}

	private static void notifyNetworkChanged(NetworkChangeType changeType) {
		// Scheduled with a 1000 ms delay.
		NotificationCenter.getInstance().scheduleNotify("NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED", changeType, 1000L);
	}

	private static void notifyNetworkUnavailable() {
		NotificationCenter.getInstance().notifyDelayed(MessengerService.NOTIFICATION_NETWORK_CHECK);
	}

	public static boolean isRoaming() {
		return roaming;
	}

	public static boolean isNeedSecured() {
		// Each call queries the system services again; detect is false, so no change notifications
		// fire.
		updateStatus(GlobalApplication.getInstance(), false);
		return needSecured;
	}

	/** Same as isNeedSecured: refreshes the state first. */
	public static boolean isSecuredRequired() {
		return isNeedSecured();
	}

	public static boolean isSecured() {
		return secured;
	}

	public static NetworkType getNetworkType() {
		return currentNetworkType;
	}

	public static NetworkType getCurrentNetworkType() {
		return currentNetworkType;
	}

	/** Asks ConnectivityManager on every call: true while an active network is connected. */
	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) GlobalApplication.getInstance().getSystemService("connectivity");
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getNetworkTypeName() {
		return networkTypeName;
	}

	public static String getNetworkSubtypeName() {
		return networkSubtypeName;
	}

	public static void resetAndUpdate() {
		// Clearing the stored identity before a detecting update makes the next Wi-Fi comparison
		// start from empty values.
		lastMacAddress = "";
		lastSsid = "";
		updateStatus(GlobalApplication.getInstance(), true);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationHelper notificationHelper = new NotificationHelper(context);
		NetworkInfo info = (NetworkInfo) intent.getParcelableExtra("networkInfo");
		if (info != null) {
			Logger.verbose("netInfo : " + info);
		}
		// Detection runs on every broadcast, and the GTALK action additionally posts the scheduled
		// change notification itself.
		NetworkChangeType netChanged = updateStatus(context, true);
		if ("android.intent.action.GTALK_CONNECTED".equals(intent.getAction())) {
			Logger.debug("Network Changed by ACTION_GTALK_SERVICE_CONNECTED");
			notifyNetworkChanged(netChanged);
		}
		NotificationHelper.log(String.format("Net(need secured %s, %s) Type : %s, R : %s", new Object[] { needSecured, networkTypeName, netChanged, roaming }));
	}

	private static NetworkChangeType updateStatus(Context context, boolean detect) {
		ConnectivityManager cm = (ConnectivityManager) GlobalApplication.getInstance().getSystemService("connectivity");
		NetworkInfo info = cm.getActiveNetworkInfo();

		TelephonyManager telManager = (TelephonyManager) GlobalApplication.getInstance().getSystemService("phone");
		// With no telephony service, roaming is reported false.
		if (telManager == null) {
			roaming = false;
		} else {
			roaming = telManager.isNetworkRoaming();
		}

		// -100 marks that there is no active network and selects the first case below.
		int actionType = -100;
		if (info != null) {
			networkTypeName = info.getTypeName();
			networkSubtypeName = info.getSubtypeName();
			actionType = info.getType();
		} else {
			networkTypeName = null;
			networkSubtypeName = null;
		}
		Logger.traceFormat("updateStatus:%s, actionType:%s",new Object[]{detect,actionType});
		
		NetworkChangeType changeType = NetworkChangeType.UNDEFIND;
		// The mapping is: no network gives NONE with both secured flags true, type 0 (TYPE_MOBILE)
		// gives MOBILE with both false, type 1 (TYPE_WIFI) gives WIFI with both true, and any
		// other type is treated as MOBILE but with both true.
		switch (actionType) {
		case -100:
			if (detect) {
				changeType = detectNetworkChange(context, NetworkType.NONE);
			}
			needSecured = true;
			secured = true;
			return changeType;
		case 0:
			if (detect) {
				changeType = detectNetworkChange(context, NetworkType.MOBILE);
			}
			needSecured = false;
			secured = false;
			return changeType;
		case 1:
			if (detect) {
				changeType = detectNetworkChange(context, NetworkType.WIFI);
			}
			needSecured = true;
			secured = true;
			return changeType;
		default:
			if (detect) {
				changeType = detectNetworkChange(context, NetworkType.MOBILE);
			}
			needSecured = true;
			secured = true;
			return changeType;
		}
	}

	private static boolean roaming = false;
	/**
	 * UNDEFIND at start makes the first detection fall into the classification by new type only.
	 */
	private static NetworkType currentNetworkType = NetworkType.UNDEFIND;
	private static String lastIp = NetworkAddressHelper.defaultAddress;
	private static String lastMacAddress = "";
	private static String lastSsid = "";

	private static boolean needSecured = true;
	/**
	 * Until the first update, needSecured reads true while secured reads false.
	 */
	private static boolean secured = false;

	private static String networkTypeName = null;
	private static String networkSubtypeName = null;
}
