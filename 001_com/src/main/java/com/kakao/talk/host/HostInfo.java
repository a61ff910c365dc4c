/*
 * An unchanging host name and port, as HostManager.getVoxHost builds it. toString joins them with
 * a colon, e.g. host "h" and port 80 give "h:80".
 */
package com.kakao.talk.host;

/**
 * A server host and its port.
 */
public final class HostInfo {
    private final String host;
    private final int port;

    public HostInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
