/*
 * Netty pipeline factory for client connections to one host and port. Each new channel gets these
 * handlers in order: an optional TLS handler, the packet encoder, the frame decoder, and a
 * LocoHandler that passes decoded packets to the receiver callback.
 */
package com.kakao.talk.loco;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import com.kakao.talk.compatibility.ApiCompatibility;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.DefaultChannelPipeline;
import org.jboss.netty.handler.ssl.SslHandler;

public final class LocoClientFactory implements ChannelPipelineFactory {
    /**
     * Receives each decoded packet; every pipeline this factory builds shares it.
     */
    private ResultCallback<Packet> receiver;
    private final String host;
    private final int port;
    private final boolean secure;


    public LocoClientFactory(final ResultCallback<Packet> receiver, final String host, final int port, final boolean secure) {
        this.receiver = receiver;
        this.host = host;
        this.port = port;
        this.secure = secure;
    }

    /**
     * Passing null key and trust managers makes the context use the platform defaults. Any setup
     * failure is raised as an Error, not a checked exception.
     */
    private static SSLContext createSslContext() {
        try {
            final SSLContext instance = SSLContext.getInstance("TLS");
            instance.init(null, null, new SecureRandom());
            return instance;
        } catch (Exception t) {
            throw new Error("Failed to initialize the client-side SSLContext", t);
        }
    }

    @Override
    public final ChannelPipeline getPipeline() {
        final ChannelPipeline pipeline = new DefaultChannelPipeline();
        // TLS sits first, so outgoing encoded bytes are encrypted last and incoming bytes are
        // decrypted before the decoder frames them.
        if (this.secure) {
            // A fresh context and engine are built for every pipeline, and the engine is given the
            // peer host and port.
            final SSLEngine sslEngine = createSslContext().createSSLEngine(this.host, this.port);
            sslEngine.setUseClientMode(true);
            // When isBackKeyEnabled is true, the reflection-based FixedSSLHandler is used;
            // otherwise the stock Netty SslHandler is used.
            if (ApiCompatibility.getInstance().isBackKeyEnabled()) {
                pipeline.addLast("ssl", new FixedSSLHandler(sslEngine, this.host, this.port));
            } else {
                pipeline.addLast("ssl", new SslHandler(sslEngine));
            }
        }
        pipeline.addLast("encoder", new LocoEncoder());
        pipeline.addLast("decoder", new LocoDecoder());
        pipeline.addLast("handler", new LocoHandler(this.receiver, this.secure, this.host, this.port));
        return pipeline;
    }
}
