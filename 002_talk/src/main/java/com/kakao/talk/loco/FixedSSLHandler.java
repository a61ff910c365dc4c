/*
 * Netty SSL handler that writes the configured host and port into the engine's handshake session
 * by reflection, then starts the normal handshake. The reflection walks private fields of the
 * engine's own implementation classes: handshakeProtocol, then the session held by its superclass,
 * then peerHost and peerPort. It therefore depends on the field layout of that implementation.
 */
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
            final Field protocolField = engine.getClass().getDeclaredField("handshakeProtocol");
            protocolField.setAccessible(true);
            final Object handshakeProtocol = protocolField.get(engine);
            final Field sessionField = handshakeProtocol.getClass().getSuperclass().getDeclaredField("session");
            sessionField.setAccessible(true);
            final Object session = sessionField.get(handshakeProtocol);
            final Class<?> sessionClass = session.getClass();
            final Field peerHostField = sessionClass.getDeclaredField("peerHost");
            peerHostField.setAccessible(true);
            peerHostField.set(session, this.host);
            final Field peerPortField = sessionClass.getDeclaredField("peerPort");
            peerPortField.setAccessible(true);
            peerPortField.setInt(session, this.port);
        } catch (Exception t) {
            Logger.warnWithThrowable("Loco", "Failed SSL handshake in FixedSSLHandler.", t);
        }
        return super.handshake();
    }
}
