/*
 * Reports the device's current IPv4 address as a dotted string, plus the Wi-Fi BSSID and SSID, all
 * read through Android system services. getIpAddress prefers the address of a connected Wi-Fi
 * network and otherwise scans the network interfaces. A blank result is replaced by the text in
 * the public defaultAddress field. The BSSID and SSID getters return null when the Wi-Fi service
 * or its connection info is unavailable.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.kakao.skeleton.log.Logger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import org.apache.commons.lang3.StringUtils;

public final class NetworkAddressHelper {
    /**
     * Public and mutable, so callers can change what getIpAddress returns when no address is
     * found.
     */
    public static String defaultAddress = "0.0.0.0";

    /**
     * Walks every interface and address and keeps the last IPv4 address that is neither loopback
     * nor link-local, because each match overwrites the one before it. Returns null when no
     * interface list is available or nothing qualifies. An exception is logged, and whatever was
     * found before it is returned.
     */
    private static String getLocalIpAddress() {
        String result = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null) {
                return null;
            }
            while (en.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = en.nextElement().getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!(inetAddress == null || inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress() || !(inetAddress instanceof Inet4Address))) {
                        result = inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    public static String getIpAddress(Context context) {
        String result = null;
        // Network type 1 is the platform's Wi-Fi type, so the Wi-Fi branch is taken only while
        // that network is connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
        try {
            if (info.isConnected()) {
                WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                if (wifiManager != null) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        // The address comes as an int with the first octet in the lowest byte
                        int rawIpAddress = wifiInfo.getIpAddress();
                        result = (rawIpAddress & 255) + "." + ((rawIpAddress >> 8) & 255) + "." + ((rawIpAddress >> 16) & 255) + "." + ((rawIpAddress >> 24) & 255);
                    }
                }
            } else {
                result = getLocalIpAddress();
            }
            // Either branch can leave the result null or blank, which becomes defaultAddress. If
            // an exception is thrown first, it is logged and the value held so far is returned,
            // possibly null.
            if (StringUtils.isBlank(result)) {
                result = defaultAddress;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return result;
    }

    public static String getBssid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? null : wifiInfo.getBSSID();
    }

    public static String getSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        if (wifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo == null ? null : wifiInfo.getSSID();
    }
}
