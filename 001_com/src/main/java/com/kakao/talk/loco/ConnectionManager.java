/*
 * Holds the static connection settings: a shared preference store, one ConnectionInfo per network
 * type, and the ticket host override. applyServerConfig writes a server JSON config into the store
 * inside a batch, converting seconds to milliseconds and dropping per-type values outside accepted
 * ranges so the ConnectionInfo getters keep their defaults. The key builders fix the layout those
 * getters read back, and getConnectionInfo picks which type's view applies from the connectivity
 * receiver. The class cannot be instantiated.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.device.PreferenceStore;
import com.kakao.skeleton.device.PreferenceStoreProvider;
import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import org.apache.commons.lang3.StringUtils;

public final class ConnectionManager {
    /**
     * Despite the names, these two bound the accepted per-type request timeout: 5000 to 300000 ms,
     * inclusive.
     */
    private static long minPingInterval = 5 * 1000;
    private static long maxPingInterval = 5 * 60 * 1000;

    /**
     * Lower bound, 180000 ms, for the background reconnect, ping and time-to-AOM values a server
     * config may store.
     */
    private static long reconnectThreshold = 3 * 60 * 1000;

    static final PreferenceStore preferences = PreferenceStoreProvider.getStore("KakaoTalk.connection.perferences");

    /**
     * Shared singletons; their getters read the store live, so config changes apply without
     * recreating them.
     */
    private static final ConnectionInfo wifiInfo = new ConnectionInfoImpl(NetworkType.WIFI);
    private static final ConnectionInfo mobileInfo = new ConnectionInfoImpl(NetworkType.MOBILE);

    /** When set, the only ticket (CHECKIN) host: the local server (ServerHosts.localServerHost). */
    static String ticketHost = ServerHosts.localServerHost;

    private ConnectionManager() {
        throw new AssertionError("Never instantiate");
    }

    /**
     * A true isSecured selects the WIFI settings; anything else falls back to MOBILE.
     */
    public static ConnectionInfo getConnectionInfo() {
        if (NetworkConnectivityReceiver.isSecured()) {
            return wifiInfo;
        } else {
            return mobileInfo;
        }
    }

    /**
     * A connection is still needed while the LOCO session is not logged in; a live session
     * proves the network works.
     */
    public static boolean isConnectionRequired() {
        return !LocoManager.getInstance().isAlive();
    }

    /**
     * Required fields read with getInt or getArray throw ReadableException when absent; parsing
     * stops there, the exception is only logged, and values put before it remain in the batch that
     * the finally block closes.
     */
    public static void applyServerConfig(final ReadableObject json) {
        preferences.beginBatch();
        try {
            Logger.logFormat(LogCategory.LOCO, "ConnectionInfo:%s", json.toString());

            // The mobile settings live under the literal key "3g".
            applyTypeSettings(NetworkType.MOBILE, json.getObject("3g"));
            applyTypeSettings(NetworkType.WIFI, json.getObject(Constants.WIFI));

            final ReadableObject timeOut = json.getObject(Constants.TIME_OUT);
            // Seconds become milliseconds, e.g. 120 becomes 120000; these global keys carry no
            // type prefix.
            preferences.put(Constants.RECONNECT_INTERVAL, timeOut.getInt(Constants.RECONNECT_INTERVAL) * 1000L);
            preferences.put(Constants.REQUEST_TIMEOUT, timeOut.getInt(Constants.REQUEST_TIMEOUT) * 1000L);

            final ReadableObject hosts = json.getObject(Constants.HOSTS);
            // Stored under buildTicketKey, the same key getTicketHosts reads for that encrypt
            // type.
            preferences.put(buildTicketKey(SslVersion.SSL), hosts.getArray(SslVersion.SSL.getName()).toString());
            preferences.put(buildTicketKey(SslVersion.V2SL), hosts.getArray(SslVersion.V2SL.getName()).toString());
            // The revision of this config, which ConfigRevisionChecker compares with the server's.
            preferences.put(Constants.REVISION, json.optInt(Constants.REVISION, 0));
            preferences.put(Constants.RETRY_COUNT, json.getInt(Constants.RETRY_COUNT));
        } catch (ReadableException e) {
            Logger.logException(e);
        } finally {
            preferences.endBatch();
        }

    }

    /**
     * Writes one type's values under buildPrefKey keys. Guarded values below their limits are
     * skipped, leaving whatever was stored before, or the getter default.
     */
    private static void applyTypeSettings(NetworkType type, ReadableObject values) {
        long backgroundKeepInterval = 1000L * values.optInt(Constants.BACKGROUND_KEEP_INTERVAL, -1);
        preferences.put(buildPrefKey(type, Constants.BACKGROUND_KEEP_INTERVAL), backgroundKeepInterval);

        long backgroundReconnectInterval = 1000L * values.getInt(Constants.BACKGROUND_RECONNECT_INTERVAL);
        // E.g. 120 s gives 120000, below 180000, so nothing is written; 300 s gives 300000 and is
        // stored.
        if (backgroundReconnectInterval >= reconnectThreshold) {
            preferences.put(buildPrefKey(type, Constants.BACKGROUND_RECONNECT_INTERVAL), backgroundReconnectInterval);
        }

        // A missing value becomes 0 and is therefore never stored.
        long backgroundPingInterval = 1000L * values.optInt(Constants.BACKGROUND_PING_INTERVAL, 0);
        if (backgroundPingInterval >= reconnectThreshold) {
            preferences.put(buildPrefKey(type, Constants.BACKGROUND_PING_INTERVAL), backgroundPingInterval);
        }

        long backgroundTimeToAOM = 1000L * values.getInt(Constants.BACKGROUND_TIME_TO_AOM);
        if (backgroundTimeToAOM >= reconnectThreshold) {
            preferences.put(buildPrefKey(type, Constants.BACKGROUND_TIME_TO_AOM), backgroundTimeToAOM);
        }

        // Stored with no range check, unlike the other intervals.
        long foregroundPingInterval = 1000L * values.getLong(Constants.FOREGROUND_PING_INTERVAL);
        preferences.put(buildPrefKey(type, Constants.FOREGROUND_PING_INTERVAL), foregroundPingInterval);

        long requestTimeOut = 1000L * values.optInt(Constants.CONNECTION_REQUEST_TIMEOUT, 0);
        // E.g. 20 s gives 20000 and is stored; 400 s gives 400000, above the 300000 maximum, and
        // is dropped.
        if (requestTimeOut >= minPingInterval && requestTimeOut <= maxPingInterval) {
            preferences.put(buildPrefKey(type, Constants.CONNECTION_REQUEST_TIMEOUT), requestTimeOut);
        }

        // Kept as the raw code that ConnectionInfoImpl turns back with SslVersion.fromCode.
        preferences.put(buildPrefKey(type, Constants.ENCRYPT_TYPE), values.getInt(Constants.ENCRYPT_TYPE));
        // Stored as JSON text; getPorts parses it back and falls to defaults if that fails.
        preferences.put(buildPrefKey(type, Constants.PORTS), values.getArray(Constants.PORTS).toString());
    }

    /**
     * Blank hosts are ignored. This only persists the value for loadTicketHost; the ticketHost
     * field that getTicketHosts checks is left unchanged.
     */
    public static void saveTicketHost(String host) {
        if (StringUtils.isNotBlank(host)) {
            preferences.put(Constants.TICKET_HOST, host);
        }
    }

    public static int getRetryCount() {
        return preferences.getInt(Constants.RETRY_COUNT, 0);
    }

    public static int getRevision() {
        return preferences.getInt(Constants.REVISION, 0);
    }

    static String buildPrefKey(final NetworkType type, final String key) {
        // Every per-type key is the type label, an underscore, then the setting key.
        return type.getLabel() + "_" + key;
    }

    static String buildTicketKey(final SslVersion ver) {
        return ver.getName() + "_for_ticket";
    }

    public static long getReconnectInterval() {
        return preferences.getLong(Constants.RECONNECT_INTERVAL, 2 * 60 * 60 * 1000L/* 2 hours */);
    }

    /**
     * Default 10000 ms; distinct from the per-type request timeout, whose default is 20000 ms.
     */
    public static long getRequestTimeout() {
        return preferences.getLong(Constants.REQUEST_TIMEOUT, 10 * 1000L);
    }

    public static void resetPreferences() {
        // Also removes the stored ticket lists and ports, so every getter reverts to its defaults
        // until a config is applied again.
        preferences.clearAll();
    }

    public static String loadTicketHost() {
        return preferences.getString(Constants.TICKET_HOST, "");
    }

    public static String getTicketHost() {
        return ticketHost;
    }

}
