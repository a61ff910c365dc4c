/*
 * Holds the voice server address and port, plus a VSS host and port, for the manager. The
 * constructor takes the address and sets the port to 0.
 */
package com.kakao.talk.vox.manager;

import com.kakao.talk.appmanager.AppSettings;
import org.apache.commons.lang3.StringUtils;

public final class VoxServerInfo
{
    final VoxManager manager;
	private String ipAddress;
	private int port = 0;
    /**
     * Defaults until set: this VSS host, port 0, VSS port 0.
     */
    private String vssHost = "vss.example";
    private int vssPort = 0;

    public VoxServerInfo(VoxManager manager, final String ipAddress) {
        this.manager = manager;
		this.ipAddress = ipAddress;
		this.port = 0;
	}

	public String getIpAddress() {
		if (StringUtils.equals(this.ipAddress, "0.0.0.0")) {
			this.ipAddress = AppSettings.getInstance().getVoiceServerHost();
		}
		return this.ipAddress;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getPort() {
		return port;
	}

	public void setVssPort(int vssPort) {
		this.vssPort = vssPort;
	}

	public void setVssHost(String vssHost) {
		this.vssHost = vssHost;
	}

	public String getVssHost() {
		return vssHost;
	}

	public int getVssPort() {
		return vssPort;
	}
}
