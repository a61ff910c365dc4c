// Stand-in for the obfuscated netty ChannelFuture that the app calls as org.a.a.b.p; hands on to org.jboss.netty.channel.DefaultChannelFuture.
package org.a.a.b;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.DefaultChannelFuture;

public class p extends DefaultChannelFuture {
    public p(Channel channel) {
        super(channel, false);
    }
}
