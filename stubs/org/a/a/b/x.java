// Stand-in for the obfuscated netty ChannelStateEvent that the app calls as org.a.a.b.x; wraps org.jboss.netty.channel.ChannelStateEvent.
package org.a.a.b;

import org.jboss.netty.channel.ChannelStateEvent;

public final class x {
    private final ChannelStateEvent event;

    public x(ChannelStateEvent event) {
        this.event = event;
    }

    /** The channel. */
    public ai a() {
        return new ai(event.getChannel());
    }
}
