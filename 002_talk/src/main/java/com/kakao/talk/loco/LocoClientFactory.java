package com.kakao.talk.loco;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

import com.kakao.talk.compatibility.ApiCompatibility;

public final class LocoClientFactory implements org.a.a.b.ae {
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
    public final org.a.a.b.d a() {
        final org.a.a.b.d pipeline = new org.a.a.b.at();
        if (this.secure) {
            final SSLEngine sslEngine = createSslContext().createSSLEngine(this.host, this.port);
            sslEngine.setUseClientMode(true);
            if (ApiCompatibility.getInstance().isBackKeyEnabled()) {
                pipeline.a("ssl", new FixedSSLHandler(sslEngine, this.host, this.port));
            } else {
                pipeline.a("ssl", new org.a.a.a.a.e(sslEngine));
            }
        }
        pipeline.a("encoder", new LocoEncoder());
        pipeline.a("decoder", new LocoDecoder());
        pipeline.a("handler", new LocoHandler(this.receiver, this.secure, this.host, this.port));
        return pipeline;
    }
}
