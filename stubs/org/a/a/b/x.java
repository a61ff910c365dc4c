// Stand-in for the obfuscated netty ChannelStateEvent that the app calls as org.a.a.b.x: a change of a channel's state; own code.
package org.a.a.b;

public class x {
    private final ai channel;

    public x(ai channel) {
        this.channel = channel;
    }

    /** The channel. */
    public ai a() {
        return channel;
    }
}
