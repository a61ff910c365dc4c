// Stand-in for the obfuscated netty SslHandler that the app calls as org.a.a.a.a.e: holds the channel's SSLEngine and starts its handshake; own code.
package org.a.a.a.a;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;

import org.a.a.b.p;

public class e {
    private final SSLEngine engine;

    public e(SSLEngine engine) {
        if (engine == null) {
            throw new NullPointerException("engine");
        }
        this.engine = engine;
    }

    /** getEngine. */
    public SSLEngine a() {
        return engine;
    }

    /** handshake: starts the engine's handshake; the future fails when it cannot start. */
    public p b() {
        p future = new p();
        try {
            engine.beginHandshake();
            future.succeed();
        } catch (SSLException e) {
            future.fail(e);
        }
        return future;
    }
}
