// Stand-in for the obfuscated netty SslHandler that the app calls as org.a.a.a.a.e; hands on to org.jboss.netty.handler.ssl.SslHandler.
package org.a.a.a.a;

import javax.net.ssl.SSLEngine;

import org.a.a.b.p;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureNotifier;
import org.jboss.netty.handler.ssl.SslHandler;

public class e extends SslHandler {
    public e(SSLEngine engine) {
        super(engine);
    }

    /** getEngine. */
    public SSLEngine a() {
        return getEngine();
    }

    /** handshake: subclasses override this name, so Netty's own handshake() calls go through it. */
    public p b() {
        ChannelFuture handshake = super.handshake();
        p future = new p(handshake.getChannel());
        handshake.addListener(new ChannelFutureNotifier(future));
        return future;
    }

    @Override
    public ChannelFuture handshake() {
        return b();
    }
}
