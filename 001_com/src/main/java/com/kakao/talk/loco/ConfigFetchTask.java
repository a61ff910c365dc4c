package com.kakao.talk.loco;

import com.kakao.skeleton.StringTable;
import com.kakao.talk.appmanager.DeviceIdentifier;

/**
 * Connects to the booking host on port 443 with secure set and sends GET_CONFIG with a 20000 ms
 * (20 s) timeout. A failed connect does nothing further.
 */
final class ConfigFetchTask implements Runnable {
    @Override
    public final void run() {
        final LocoClient client = ClientFactory.createClient(ClientFactory.plainConfig);
        if (client.connect(ConfigRevisionChecker.host, 443, true)) {
            client.send(new HandlerMessenger(new ConfigResponseHandler(client)), new PacketBuilder(PacketType.GET_CONFIG).networkOperator(DeviceIdentifier.getInstance().getNetworkOperatorCode()).osType(StringTable.CLIENT_OS).deviceInfo(DeviceIdentifier.getInstance().getDeviceInfo()).build(), 20000L);
        }
    }
}
