/*
 * Tracks the active network in static fields that other code reads through the static getters.
 * Each broadcast, and each isSecuredRequired call, queries ConnectivityManager again. That query
 * updates the type name, roaming, networkType, needSecured and available. A change of networkType
 * signals EventHub. The other getters return the last stored values without querying.
 */
package com.kakao.talk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.EventHub;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.skeleton.log.Logger;

public class NetworkConnectivityReceiver extends BroadcastReceiver {
	private Handler handler = new Handler();

	/**
	 * Starts as UNDEFIND, which updateNetworkState never assigns, so the first update always
	 * counts as a change and signals listeners.
	 */
	private static NetworkType networkType = NetworkType.UNDEFIND;

	private static boolean roaming = false;
	private static boolean needSecured = true;
	private static boolean available = false;

	private static String activeTypeName = null;

	private NotificationHelper logWriter;

	private static void setNetworkType(NetworkType newNetworkType) {
		// The lock covers only the compare and the assignment; updateNetworkState writes the other
		// fields outside it. The notification and log run before networkType changes, so the log
		// shows both the old and the new value.
		synchronized (NetworkConnectivityReceiver.class) {
			if (networkType != newNetworkType) {
				notifyNetworkChanged();
				Logger.debugArgs("Net(need secured %s, %s, R : %s) Status set from %s, to %s", needSecured, activeTypeName, roaming, networkType, newNetworkType);
			}
			networkType = newNetworkType;
		}
	}

	public static boolean isRoaming() {
		return roaming;
	}

	public static boolean isSecuredRequired() {
		updateNetworkState();
		return needSecured;
	}

	public static boolean isAvailable() {
		return available;
	}

	public static NetworkType getNetworkType() {
		return networkType;
	}

	private static void updateNetworkState() {
		final ConnectivityManager connectivityManager =
				(ConnectivityManager) GlobalApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// -100 marks the absence of an active network
		int activeType = -100;

		if (networkInfo != null) {
			activeTypeName = networkInfo.getTypeName();
			activeType = networkInfo.getType();
			roaming = networkInfo.isRoaming();

			Logger.debugArgs("activeName %s, activeType %s", activeTypeName, activeType);

		} else {
			activeTypeName = null;
			roaming = false;
		}
		// TYPE_MOBILE is the only case that clears needSecured; no network is the only one that
		// clears available.
		switch (activeType) {
			case -100:
				setNetworkType(NetworkType.NONE);
				needSecured = true;
				available = false;
				break;
			case ConnectivityManager.TYPE_WIFI:
				setNetworkType(NetworkType.WIFI);
				needSecured = true;
				available = true;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				setNetworkType(NetworkType.MOBILE);
				needSecured = false;
				available = true;
				break;
			// Any other active type is treated as MOBILE but, unlike TYPE_MOBILE, still requires
			// security.
			default:
				setNetworkType(NetworkType.MOBILE);
				needSecured = true;
				available = true;
				break;
		}
	}

	private static void notifyNetworkChanged() {
		EventHub.getInstance().notifyKey("NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		logWriter = new NotificationHelper(context);
		updateNetworkState();

		// This action signals a network change even when updateNetworkState saw no type change. If
		// the type did change, listeners get two notifications for one broadcast.
		if ("android.intent.action.GTALK_CONNECTED".equals(intent.getAction())) {
			Logger.info("Network Changed by ACTION_GTALK_SERVICE_CONNECTED");
			notifyNetworkChanged();
		}

		logWriter.showDebugMessage(String.format("Net(need secured %s, %s) Type : %s, R : %s", needSecured, activeTypeName, networkType, roaming));
	}

}
