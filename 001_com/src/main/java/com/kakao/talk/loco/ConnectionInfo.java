package com.kakao.talk.loco;

import java.util.List;

/**
 * Connection settings for one network type (mobile or Wi-Fi), as stored from the server's
 * GETCONF reply, with built-in defaults. Times are in milliseconds.
 */
public interface ConnectionInfo {
    NetworkType getType();

    long getBackgroundKeepInterval();

    long getBackgroundReconnectInterval();

    long getBackgroundPingInterval();

    long getBackgroundTimeToAom();

    long getForegroundPingInterval();

    long getRequestTimeOut();

    /** Same value as getRequestTimeOut. */
    long getRequestTimeout();

    SslVersion getEncryptType();

    /** The transport the ticket and carriage connections use: the encrypt type. */
    SslVersion getSecurityOptions();

    int[] getPorts();

    List<String> getTicketHosts();

    /** The hosts a ticket (CHECKIN) connection picks from: the ticket hosts. */
    List<String> getHosts();

    /** Rotates through the host and port lists, one combination per connect attempt. */
    IndexSource getIndexSource();

    /** The random spread (ms) added to a background reconnect delay. */
    long getReconnectDelayRange();
}
