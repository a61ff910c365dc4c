// Stand-in for the obfuscated netty ChannelHandlerContext that the app calls as org.a.a.b.b; wraps org.jboss.netty.channel.ChannelHandlerContext.
package org.a.a.b;

import org.jboss.netty.channel.ChannelHandlerContext;

public final class b {
    private final ChannelHandlerContext context;

    public b(ChannelHandlerContext context) {
        this.context = context;
    }
}
