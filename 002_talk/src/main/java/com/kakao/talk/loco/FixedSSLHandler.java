package com.kakao.talk.loco;

import java.lang.reflect.Field;

import javax.net.ssl.SSLEngine;

import com.kakao.skeleton.log.Logger;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.handler.ssl.SslHandler;

public final class FixedSSLHandler extends SslHandler {
    private final String host;
    private final int port;

    public FixedSSLHandler(final SSLEngine sslEngine, final String host, final int port) {
        super(sslEngine);
        this.host = host;
        this.port = port;
    }

    @Override
    public final ChannelFuture handshake() {
        final SSLEngine engine = this.getEngine();
        try {
            Thread.sleep(50L);
            // Sets the peer host and port on the engine's handshake session through reflection
            final Field declaredField = engine.getClass().getDeclaredField("handshakeProtocol");
            declaredField.setAccessible(true);
            final Object value = declaredField.get(engine);
            final Field declaredField2 = value.getClass().getSuperclass().getDeclaredField("session");
            declaredField2.setAccessible(true);
            final Object value2 = declaredField2.get(value);
            final Class<?> class1 = value2.getClass();
            final Field declaredField3 = class1.getDeclaredField("peerHost");
            declaredField3.setAccessible(true);
            declaredField3.set(value2, this.host);
            final Field declaredField4 = class1.getDeclaredField("peerPort");
            declaredField4.setAccessible(true);
            declaredField4.setInt(value2, this.port);
        } catch (Exception t) {
            Logger.warnWithThrowable("Loco", "Failed SSL handshake in FixedSSLHandler.", t);
        }
        return super.handshake();
    }
}
