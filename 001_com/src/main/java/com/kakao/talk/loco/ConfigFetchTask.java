package com.kakao.talk.loco;

import com.kakao.skeleton.StringTable;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.config.ServerHosts;

/**
 * Connects to the booking host on port 443 with secure set (a local server: its port and
 * transport) and sends GET_CONFIG with a 20000 ms (20 s) timeout. A failed connect does nothing
 * further.
 */
final class ConfigFetchTask implements Runnable {
    @Override
    public final void run() {
        final LocoClient client = ClientFactory.createClient(ClientFactory.plainConfig);
        // A local server is reached on its own port, over the transport its setting names.
        final int port = ServerHosts.localLocoPort > 0 ? ServerHosts.localLocoPort : 443;
        if (client.connect(ConfigRevisionChecker.host, port, !ServerHosts.isLocalPlain())) {
            client.send(new HandlerMessenger(new ConfigResponseHandler(client)), new PacketBuilder(PacketType.GET_CONFIG).networkOperator(DeviceIdentifier.getInstance().getNetworkOperatorCode()).osType(StringTable.CLIENT_OS).deviceInfo(DeviceIdentifier.getInstance().getDeviceInfo()).build(), 20000L);
        }
    }
}
