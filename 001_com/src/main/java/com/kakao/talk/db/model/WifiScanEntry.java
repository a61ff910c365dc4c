/*
 * Holds one Wi-Fi scan cache entry, with network and cache ids, SSID, BSSID, port, SSL mode and
 * timestamp, and exposes it as a server endpoint. compareTo sorts entries newest timestamp first.
 * A static store of the WifiScanEntryStore type is declared for the class, though the methods here
 * do not use it.
 */
package com.kakao.talk.db.model;

import com.kakao.talk.loco.ServerEndpoint;
import com.kakao.talk.loco.SslMode;

public final class WifiScanEntry implements ServerEndpoint, Comparable {
    private static WifiScanEntryStore store = new WifiCacheBssidDao();
    private long networkId;
    /**
     * Id of this entry in the cache; toString prints it together with the BSSID and port.
     */
    private long cacheId;
    private String ssid;
    private String bssid;
    private int port;
    private SslMode encType;
    private long timestamp;

    public long getNetworkId() {
        return networkId;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setNetworkId(long networkId) {
        this.networkId = networkId;
    }

    public void setEncType(SslMode encType) {
        this.encType = encType;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public long getCacheId() {
        return cacheId;
    }

    public String getBssid() {
        return bssid;
    }

    public void setCacheId(long cacheId) {
        this.cacheId = cacheId;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getHost() {
        // Unlike WifiNetwork, which reports its BSSID, this class reports its SSID as the host.
        return ssid;
    }

    @Override
    public int getPort() {
        return port;
    }

    @Override
    public SslMode getSecurity() {
        return encType;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("cacheId").append(" : ").append(cacheId).append(", ");
        sb.append("bssid").append(" : ").append(bssid).append(", ");
        sb.append("port").append(" : ").append(port).append(", ");
        return sb.toString();
    }

    @Override
    public int compareTo(Object o) {
        WifiScanEntry that = (WifiScanEntry) o;

        // A larger timestamp gives -1, so newer entries sort first; e.g. 50 against 40 gives -1,
        // and equal timestamps give 0.
        return timestamp - that.timestamp > 0
                ? -1
                : timestamp == that.timestamp
                        ? 0
                        : 1;
    }
}
