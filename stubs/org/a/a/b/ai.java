// Stand-in for the obfuscated netty Channel that the app calls as org.a.a.b.ai; wraps org.jboss.netty.channel.Channel.
package org.a.a.b;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;

public final class ai {
    private final Channel channel;

    public ai(Channel channel) {
        this.channel = channel;
    }

    /** close. */
    public ChannelFuture g() {
        return channel.close();
    }
}
