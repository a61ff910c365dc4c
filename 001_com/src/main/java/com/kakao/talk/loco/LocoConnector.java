/*
 * Makes one-off LOCO connections on a plain-config client for two requests, each sent with
 * sendAndWait and answered through a Handler: BUY_CALLSERVER through connectLoco and CHECKIN
 * through checkin. tryConnect takes the host, port and TLS flag from a given endpoint or from the
 * stored connection info, and in the foreground retries with hosts and ports from that info.
 * Failures reach the handler as message 1 with a LocoException. getStats records where the client
 * is connected as a WifiNetwork.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.WifiNetwork;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

public final class LocoConnector {
    /**
     * 120 * 25 * 6 = 18000. It is passed as the last sendAndWait argument, after the configured
     * request timeout.
     */
    private final int timeout = 120 * 25 * 6;
    /**
     * The number of extra attempts after a failed first connect. They are made only while the app
     * is in the foreground.
     */
    private final int retryCount = 2;
    private ConnectionInfo serverConfig;
    private LocoClient client;

    public LocoConnector() {
        this.client = ClientFactory.createClient(ClientFactory.plainConfig);
        this.serverConfig = ConnectionManager.getConnectionInfo();
    }

    private boolean tryConnect(ServerEndpoint endpoint) {
        String host;
        int port;
        boolean secure;

        // An endpoint without a host still supplies the port and security.
        if (endpoint != null && endpoint.getHost() != null) {
            host = endpoint.getHost();
        } else {
            host = pickHost();
        }
        if (endpoint != null) {
            port = endpoint.getPort();
            // Any mode other than NO_SSL means a secure connection.
            secure = (endpoint.getSecurity() != SslMode.NO_SSL);
        } else {
            port = pickPort();
            secure = serverConfig.getSecurityOptions().isSslEnabled();
        }

        boolean connected = client.connect(host, port, secure);

        if (connected) {
            return true;
        } else {
            ApplicationHelper.getInstance();
            boolean isBackground = ApplicationHelper.isAppInBackground();
            // In the background, a failed first connect is final.
            int connectionTry = (isBackground) ? 0 : retryCount;

            // Retry against the configured hosts and ports
            for (int i = 0; i < connectionTry; i++) {
                // Each retry disconnects first, then uses pickHost and pickPort. It keeps the
                // first secure flag, even when that flag came from an endpoint.
                client.disconnect();
                connected = client.connect(pickHost(), pickPort(), secure);
                if (connected) {
                    break;
                }
            }
            return connected;
        }
    }

    private String pickHost() {
        List<String> hosts = this.serverConfig.getHosts();
        // The host index is hostSeed / port count % host count. For example, seed 7 with 3 ports
        // and 2 hosts gives 7 / 3 = 2, and 2 % 2 = 0, so the first host.
        return hosts.get(this.serverConfig.getIndexSource().hostSeed() / this.serverConfig.getPorts().length % hosts.size());
    }

    private int pickPort() {
        int[] ports = this.serverConfig.getPorts();
        // For example, portSeed 7 with 3 ports gives 7 % 3 = 1, so the second port.
        return ports[this.serverConfig.getIndexSource().portSeed() % ports.length];
    }

    public final void close() {
        client.disconnect();
    }

    public final void connectLoco(Handler handler) {
        SendResult sendResult = SendResult.Disconnected;
        if (tryConnect(null)) {
            try {
                sendResult = client.sendAndWait(new HandlerMessenger(handler),
                        new PacketBuilder(PacketType.BUY_CALLSERVER).userId(AppSettings.getInstance().getAccountId())
                                .osType(Constants.OS_TYPE).secured(NetworkConnectivityReceiver.isSecured())
                                .appVersion(GlobalApplication.getInstance().getVersionName())
                                .networkOperator(DeviceIdentifier.getInstance().getNetworkOperatorCode())
                                .accountCode(AppSettings.getInstance().getAccountCode()).build(),
                        this.serverConfig.getRequestTimeout(), timeout);
            } catch (Exception e) {
                Logger.logException(e);
                sendResult = SendResult.FailedToWrite;
            } finally {
                // Closed in finally, so the connection ends after the response or after an error.
                this.close();
            }
        }
        // Also reached when the connect fails, so the handler hears of every failure.
        if (sendResult != SendResult.Success) {
            handler.sendMessage(handler.obtainMessage(1,
                    new LocoException("Not connected to LOCO")));
        }
    }

    public final boolean checkin(final Handler handler, ServerEndpoint endpoint) {
        SendResult r = SendResult.Disconnected;

        if (tryConnect(endpoint)) {
            // The ticket status is set only once a connection exists.
            LocoStatus.setGettingTicket();
            try {
                PacketBuilder builder = new PacketBuilder(PacketType.CHECKIN);
                builder.userId(AppSettings.getInstance().getAccountId()).osType(Constants.OS_TYPE)
                        .secured(NetworkConnectivityReceiver.isSecured())
                        .appVersion(GlobalApplication.getInstance().getVersionName());
                if (AppSettings.getInstance().isAutoLoginEnabled()) {
                    builder.autoLogin(AppSettings.getInstance().isAutoLoginEnabled());
                }
                String networkOperatorCode = DeviceIdentifier.getInstance().getNetworkOperatorCode();
                // When the operator code is blank, the account code is sent in its place.
                if (StringUtils.isBlank(networkOperatorCode)) {
                    builder.accountCode(AppSettings.getInstance().getAccountCode());
                } else {
                    builder.networkOperator(networkOperatorCode);
                }
                r = client.sendAndWait(new HandlerMessenger(handler), builder.build(),
                        this.serverConfig.getRequestTimeout(), timeout);
            } catch (Exception e) {
                Logger.logException(e);
                r = SendResult.FailedToWrite;
            }
            if (r != SendResult.Success && handler != null) {
                handler.sendMessage(handler.obtainMessage(1,
                        new LocoException("Not connected to LOCO")));
            }
            // Unlike connectLoco, checkin leaves the client connected; close ends the connection.
            return r == SendResult.Success;
        }
        // A failed connect returns false without a handler message.
        return false;
    }

    public final WifiNetwork getStats() {
        WifiNetwork wifiNetwork = new WifiNetwork();
        // The client's host is stored in the bssid field.
        wifiNetwork.setBssid(this.client.getHost());
        wifiNetwork.setPort(this.client.getPort());
        wifiNetwork.setEncType(this.client.getSession());
        return wifiNetwork;
    }
}
