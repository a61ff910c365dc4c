/*
 * Supplies per-network-type connection settings by reading the shared ConnectionManager preference
 * store under keys prefixed with the type's label, using built-in defaults for keys never written.
 * Intervals are in milliseconds; ports and ticket hosts are parsed from the JSON text that
 * ConnectionManager.applyServerConfig stores, and an absent or malformed list switches to
 * per-environment defaults. A configured local port replaces the port list, and a non-blank
 * ConnectionManager.ticketHost becomes the only ticket host. Nothing is cached, so every getter
 * reflects the store at the moment of the call.
 */
package com.kakao.talk.loco;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import org.apache.commons.lang3.StringUtils;

final class ConnectionInfoImpl implements ConnectionInfo {
    private final NetworkType type;
    /**
     * One per instance, and ConnectionManager creates one instance per network type, so each type
     * keeps its own index state.
     */
    private final IndexSource indexSource = new IndexSource();

    ConnectionInfoImpl(final NetworkType type) {
        this.type = type;
    }

    @Override
    public final NetworkType getType() {
        return this.type;
    }

    @Override
    public final long getBackgroundKeepInterval() {
        // -1 only when never written; applyServerConfig multiplies a missing value's -1 by 1000
        // and stores -1000.
        return ConnectionManager.preferences.getLong(ConnectionManager.buildPrefKey(type, Constants.BACKGROUND_KEEP_INTERVAL), -1L);
    }

    @Override
    public final long getBackgroundReconnectInterval() {
        // Defaults: 300000 ms on mobile, 180000 ms on other types. Server values under 3 minutes
        // are never stored, so these stay in effect.
        return ConnectionManager.preferences.getLong(ConnectionManager.buildPrefKey(type, Constants.BACKGROUND_RECONNECT_INTERVAL), type == NetworkType.MOBILE ? 5 * 60 * 1000L : 3 * 60 * 1000L);
    }

    @Override
    public final long getBackgroundPingInterval() {
        // Defaults: 1200000 ms on mobile and 600000 ms otherwise; replaced only by a server value
        // of at least 3 minutes.
        return ConnectionManager.preferences.getLong(ConnectionManager.buildPrefKey(type, Constants.BACKGROUND_PING_INTERVAL), type == NetworkType.MOBILE ? 20 * 60 * 1000L : 10 * 60 * 1000L);
    }

    @Override
    public final long getBackgroundTimeToAom() {
        return ConnectionManager.preferences.getLong(ConnectionManager.buildPrefKey(type, Constants.BACKGROUND_TIME_TO_AOM), 10 * 60 * 1000L);
    }

    @Override
    public final long getForegroundPingInterval() {
        return ConnectionManager.preferences.getLong(ConnectionManager.buildPrefKey(type, Constants.FOREGROUND_PING_INTERVAL), 3 * 60 * 1000L);
    }

    @Override
    public final long getRequestTimeOut() {
        // Default 20000 ms. The server can only replace it with a value between 5 s and 5 min.
        return ConnectionManager.preferences.getLong(ConnectionManager.buildPrefKey(type, Constants.CONNECTION_REQUEST_TIMEOUT), 20 * 1000L);
    }

    @Override
    public final long getRequestTimeout() {
        return getRequestTimeOut();
    }

    @Override
    public final SslVersion getSecurityOptions() {
        return getEncryptType();
    }

    @Override
    public final List<String> getHosts() {
        return getTicketHosts();
    }

    @Override
    public final IndexSource getIndexSource() {
        return indexSource;
    }

    @Override
    public final long getReconnectDelayRange() {
        return getBackgroundReconnectInterval();
    }

    @Override
    public final SslVersion getEncryptType() {
        // Uses the V2SL code when no type is stored; a local server (which cannot serve V2SL) gets
        // the transport its setting names.
        return SslVersion.fromCode(ConnectionManager.preferences.getInt(ConnectionManager.buildPrefKey(type, Constants.ENCRYPT_TYPE), defaultEncryptType().getCode()));
    }

    private static SslVersion defaultEncryptType() {
        if (ServerHosts.localServerHost == null) {
            return SslVersion.V2SL;
        }
        return ServerHosts.isLocalPlain() ? SslVersion.PLAIN : SslVersion.SSL;
    }

    @Override
    public final int[] getPorts() {
        // A positive local port wins outright and the stored list is not read.
        if (ServerHosts.localLocoPort > 0) {
            return new int[]{ServerHosts.localLocoPort};
        }
        try {
            // With no stored list, the empty default makes the JSONArray constructor throw
            // JSONException, so the catch supplies the defaults; a non-numeric element ends up
            // there too.
            final String ports = ConnectionManager.preferences.getString(ConnectionManager.buildPrefKey(type, Constants.PORTS), "");
            final JSONArray portList = new JSONArray(ports);
            final int[] intArr = new int[portList.length()];
            for (int i = 0; i < portList.length(); i++) {
                intArr[i] = portList.getInt(i);
            }
            return intArr;
        } catch (JSONException e) {
            // no stored port list: fall back to per-environment defaults
            switch (ServerHosts.environment) {
                case Sandbox:
                    return new int[]{9290};
                case Beta:
                    return new int[]{9282, 10009, 8080, 80, 5223, 5242};
                case PreRelease:
                case Release:
                    if (type == NetworkType.MOBILE) {
                        return new int[]{5223, 5228, 9282, 443, 995, 80, 8080};
                    } else {
                        return new int[]{443, 995, 80, 5223, 5228};
                    }
                case Alpha:
                    return new int[]{5555};
                default:
                    // Environments not listed here return null, not an empty array.
                    return null;
            }
        }
    }

    @Override
    public final List<String> getTicketHosts() {
        List<String> hosts = new ArrayList<String>();
        // The override short-circuits everything: a one-element list, with nothing read from
        // preferences.
        if (!StringUtils.isBlank(ConnectionManager.ticketHost)) {
            hosts.add(ConnectionManager.ticketHost);
            return hosts;
        }
        try {
            // The key depends on the current encrypt type, and applyServerConfig writes lists only
            // for SSL and V2SL, so a PLAIN type always reaches the catch defaults.
            final String hostsString = ConnectionManager.preferences.getString(ConnectionManager.buildTicketKey(getEncryptType()), "");
            final JSONArray ticketArray = new JSONArray(hostsString);
            for (int i = 0; i < ticketArray.length(); i++) {
                hosts.add(ticketArray.getString(i));
            }
        } catch (JSONException e) {
            switch (ServerHosts.environment) {
                case Beta:
                    hosts.add("203.0.113.10");
                    return hosts;
                case PreRelease:
                case Release:
                    // SSL gets a single default host; every other encrypt type gets two.
                    if (getEncryptType() == SslVersion.SSL) {
                        hosts.add("203.0.113.20");
                    } else {
                        hosts.add("203.0.113.30");
                        hosts.add("203.0.113.40");
                    }
                    return hosts;
                case Alpha:
                    hosts.add("192.168.77.33");
                    return hosts;
                case Sandbox:
                    hosts.add("sandbox-loco.example");
                    return hosts;
                default:
                    return hosts;
            }
        }
        // Reached after a clean parse; a stored empty array yields an empty list.
        return hosts;
    }

    @Override
    public final String toString() {
        // Calls every getter, so each field is a fresh preference read, and Ports may print as
        // null.
        StringBuilder sb = new StringBuilder();
        sb.append("conType:" + type);
        sb.append(", " + "BackgroundKeepInterval:" + getBackgroundKeepInterval());
        sb.append(", " + "BackgroundReconnectInterval:" + getBackgroundReconnectInterval());
        sb.append(", " + "BackgroundPingInterval:" + getBackgroundPingInterval());
        sb.append(", " + "BackgroundTimeToAOM:" + getBackgroundTimeToAom());
        sb.append(", " + "ForegroundPingInterval:" + getForegroundPingInterval());
        sb.append(", " + "RequestTimeOut:" + getRequestTimeOut());
        sb.append(", " + "EncryptType:" + getEncryptType());
        sb.append(", " + "Ports:" + Arrays.toString(getPorts()));
        sb.append(", " + "TicketHosts:" + getTicketHosts());
        return sb.toString();
    }
}
