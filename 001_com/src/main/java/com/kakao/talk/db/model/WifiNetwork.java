/*
 * Keeps Wi-Fi network records in a DAO shared by all instances and exposes each one as a server
 * endpoint (host, port, security). getAll and refresh read or clear the whole table, while save
 * and delete act on one row through the same store. compareTo puts more recently seen networks
 * first.
 */
package com.kakao.talk.db.model;

import com.kakao.talk.loco.ServerEndpoint;
import com.kakao.talk.loco.SslMode;

import java.util.List;

public final class WifiNetwork implements ServerEndpoint, Comparable {
	/**
	 * A single static store serves every instance, and both the static and the instance methods go
	 * through it.
	 */
	private static Dao<WifiNetwork> store = new WifiCacheDao();
	private long networkId;
	private String ssid;
	private String bssid;
	private int port;
	private SslMode encType;
	private long lastSeenAt;

	public static List<WifiNetwork> getAll() {
		return store.getAll();
	}

	public static void refresh() {
		// Clears every row.
		store.deleteAllRows();
	}

	public long getNetworkId() {
		return networkId;
	}

	public long getId() {
		return getNetworkId();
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

	public void setLastSeenAt(long lastSeenAt) {
		this.lastSeenAt = lastSeenAt;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	@Override
	public String getHost() {
		// The host reported to endpoint users is the BSSID, not the SSID.
		return bssid;
	}

	@Override
	public int getPort() {
		return port;
	}

	@Override
	public SslMode getSecurity() {
		return encType;
	}

	public long getLastSeenAt() {
		return lastSeenAt;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ssid : ").append(ssid).append(", ");
		sb.append("port : ").append(port).append(", ");
		sb.append("encType : ").append(encType).append(", ");
		return sb.toString();
	}

	public void save() {
		store.upsertEntity(this);
	}

	public void delete() {
		// Deletes by networkId, so a record whose id is unset targets id 0.
		WifiNetwork.store.deleteById(networkId);
	}

	@Override
	public int compareTo(Object o) {
		WifiNetwork that = (WifiNetwork)o;

		// A larger lastSeenAt gives -1, so newer sorts first; e.g. 200 against 100 gives -1, and
		// equal times give 0.
		return  lastSeenAt - that.lastSeenAt > 0
				? -1
				: lastSeenAt == that.lastSeenAt
					? 0
					: 1;
	}
}
