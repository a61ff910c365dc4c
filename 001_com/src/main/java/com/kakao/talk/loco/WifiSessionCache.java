/*
 * Remembers, for each Wi-Fi SSID, the LOCO host, port and SslMode last used on that network. These
 * are kept as WifiNetwork rows in memory and mirrored to the database. The singleton's constructor
 * queues CacheLoadTask to fill the map from stored rows. addEntry and removeEntry change the map
 * at once and queue CacheUpdateTask or CacheRemoveTask for the database. updateCache,
 * getCachedEndpoint and removeCurrent key on the SSID of the current connection, read through
 * currentWifi. run resets the singleton, so the next getInstance builds a fresh cache and loads it
 * again.
 */
package com.kakao.talk.loco;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.db.model.WifiNetwork;
import com.kakao.talk.db.model.WifiScanEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class WifiSessionCache implements Action {
    /**
     * Keyed by SSID. CacheLoadTask fills it on the DB task thread; after that, callers change it
     * directly.
     */
    Map<String, WifiNetwork> cache = new HashMap<String, WifiNetwork>();
    /**
     * The map holds at most this many entries; adding a 21st triggers an eviction.
     */
    private static final int MAX_CACHE = 20;

    private static volatile WifiSessionCache instance = null;

    private WifiSessionCache() {
        TaskQueue.getInstance().submitDbTask(new CacheLoadTask(this));
    }

    /**
     * Double-checked locking on the volatile field ensures at most one cache is built per reset.
     */
    public static WifiSessionCache getInstance() {
        if (instance == null) {
            synchronized (WifiSessionCache.class) {
                if (instance == null) {
                    instance = new WifiSessionCache();
                }
            }
        }
        return instance;
    }

    private void addEntry(WifiNetwork networkCache) {
        // The timestamp is set before the save is queued, so the stored row carries it.
        networkCache.setLastSeenAt(System.currentTimeMillis());
        this.cache.put(networkCache.getSsid(), networkCache);
        TaskQueue.getInstance().submitDbTask(new CacheUpdateTask(this, networkCache));
        WifiNetwork lastNetworkCache = null;

        Map<String, WifiNetwork> map = this.cache;
        // For example, a 21st SSID sorts all 21 values in WifiNetwork's natural order and evicts
        // list.get(20), the last one.
        if (map.size() > MAX_CACHE) {
            List<WifiNetwork> list = new ArrayList<WifiNetwork>(map.values());
            Collections.sort(list);
            lastNetworkCache = list.get(map.size() - 1);
        }
        if (lastNetworkCache != null) {
            removeEntry(lastNetworkCache);
        }
    }

    private WifiNetwork removeEntry(WifiNetwork networkCache) {
        WifiNetwork removed = this.cache.remove(networkCache.getSsid());
        TaskQueue.getInstance().submitDbTask(new CacheRemoveTask(this, networkCache));
        return removed;
    }

    @Override
    public final void run() {
        // The next getInstance creates a new cache, which reloads from the database.
        instance = null;
    }

    public final void updateCache(WifiNetwork wifiNetwork) {
        WifiInfo wifiInfo = currentWifi();
        // When Wi-Fi is off, nothing is cached.
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            String bssid = wifiInfo.getBSSID();
            Logger.debug(LogCategory.LOCO, "set cache SSID:%s, BSSID:%s, wifiCache:%s", ssid, bssid, wifiNetwork);
            // A blank SSID is never stored.
            if (StringUtils.isNotBlank(ssid)) {
                WifiNetwork cache = this.cache.get(ssid);
                if (cache == null) {
                    cache = new WifiNetwork();
                    cache.setSsid(ssid);
                    // A new entry copies the host into the bssid field, along with the port and
                    // security.
                    cache.setBssid(wifiNetwork.getHost());
                    cache.setPort(wifiNetwork.getPort());
                    cache.setEncType(wifiNetwork.getSecurity());
                    addEntry(cache);
                } else {
                    // For a known SSID only the port is compared and updated; the host and
                    // security keep their stored values.
                    if (cache.getPort() != wifiNetwork.getPort()) {
                        cache.setPort(wifiNetwork.getPort());
                        if (StringUtils.isNotBlank(bssid)) {
                            WifiScanEntry wifiScanEntry = new WifiScanEntry();
                            wifiScanEntry.setCacheId(cache.getId());
                            wifiScanEntry.setBssid(bssid);
                            wifiScanEntry.setPort(wifiNetwork.getPort());
                            wifiScanEntry.setEncType(wifiNetwork.getSecurity());
                        }
                    }
                    // Re-adding refreshes lastSeenAt and queues a save even when the port is
                    // unchanged.
                    addEntry(cache);
                }
            }
        }
    }

    public final ServerEndpoint getCachedEndpoint() {
        WifiInfo wifiInfo = currentWifi();

        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            wifiInfo.getBSSID();
            if (StringUtils.isNotBlank(ssid)) {
                // The WifiNetwork itself is returned as the endpoint. null means Wi-Fi is off, the
                // SSID is blank or the SSID is unknown.
                ServerEndpoint cache = this.cache.get(ssid);
                if (cache != null) {
                    Logger.verbose(LogCategory.LOCO, "return CACHE : %s", cache.toString());
                    return cache;
                }
            }
        }
        return null;
    }

    public final void removeCurrent() {
        WifiInfo wifiInfo = currentWifi();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            wifiInfo.getBSSID();
            if (StringUtils.isNotBlank(ssid)) {
                WifiNetwork cache = this.cache.get(ssid);
                if (cache != null) {
                    removeEntry(cache);
                }
            }
        }
    }

    public final void clearAll() {
        // Empties the in-memory map without queueing removal tasks for each entry.
        cache.clear();
        WifiNetwork.refresh();
    }

    private static WifiInfo currentWifi() {
        WifiManager wifiManager = (WifiManager) GlobalApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
        // Returns null when the manager is missing or Wi-Fi is disabled, which every caller treats
        // as no current network.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            return wifiManager.getConnectionInfo();
        }
        return null;
    }
}
