// Stand-in for the obfuscated netty Channel that the app calls as org.a.a.b.ai: a connection that can be closed; own code.
package org.a.a.b;

import java.io.Closeable;
import java.io.IOException;

public class ai {
    private final Closeable connection;
    private volatile boolean open = true;

    /** connection is what closing the channel closes (a socket), or null. */
    public ai(Closeable connection) {
        this.connection = connection;
    }

    public boolean isOpen() {
        return open;
    }

    /** close: closes the connection once; returns a done future. */
    public p g() {
        p future = new p();
        if (open) {
            open = false;
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
                future.fail(e);
                return future;
            }
        }
        future.succeed();
        return future;
    }
}
