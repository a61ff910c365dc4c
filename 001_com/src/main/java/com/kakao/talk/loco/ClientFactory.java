/*
 * Builds LOCO clients from one of two shared static configs. The secure config uses 4 scheduler
 * threads, a 16 KiB minimum buffer and a 30 s connect timeout. The plain config resets V2SL and
 * uses 1 thread, 4 KiB and 20 s.
 */
package com.kakao.talk.loco;

public final class ClientFactory {
    public static final ConnectionConfig secureConfig = new ConnectionConfigBuilder().setScheduledJobThreadPoolSize(4).setLocoProtocolMinBufSize(16 * 1024).setConTimeOutMillis(30000).setUseSecureChannel(true).build();
    public static final ConnectionConfig plainConfig = new ConnectionConfigBuilder().resetUseV2SL().setScheduledJobThreadPoolSize(1).setLocoProtocolMinBufSize(4 * 1024).setConTimeOutMillis(20000).setUseSecureChannel(false).build();

    public static LocoClient createClient(ConnectionConfig config) {
        LocoBuffer inputBuffer = new LocoBuffer(new LocoPacketCodec(config.getLocoProtocolMinBufSize()));
        if (config.isUseV2SL()) {
            // The frame codec is layered over the packet codec only when V2SL is on.
            inputBuffer.addCodec(new LocoFrameCodec());
        }
        return new LocoResponseHandler(config, new LocoScheduler(config.getScheduledJobThreadPoolSize()), new ChannelEventHandler(config.isUseSecureChannel()), inputBuffer);
    }

    public static CarriageJobQueue createJob(Connectable stateListener, ConnectionAttempt loginTicket) {
        boolean useV2SL = true;
        ConnectionConfig config = secureConfig;
        ServerAddress addr = loginTicket.getServerAddress();
        // useV2SL stays true when the address is missing or its type is V2SL. Otherwise it is
        // taken from the ticket's security options.
        if (addr != null && (addr.type == null || addr.type != SslMode.V2SL)) {
            useV2SL = loginTicket.getConfig().getSecurityOptions().isV2slEnabled();
        }
        // This writes into the shared static secureConfig, so the flag also holds for every later
        // client built from it.
        config.setUseV2SL(useV2SL);
        return new CarriageJobQueue(ClientFactory.createClient(config), stateListener, loginTicket);
    }
}
