// Stand-in for the obfuscated netty ChannelPipeline that the app calls as org.a.a.b.d; hands on to org.jboss.netty.channel.ChannelPipeline.
package org.a.a.b;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;

public interface d extends ChannelPipeline {
    /** addLast. */
    default void a(String name, ChannelHandler handler) {
        addLast(name, handler);
    }
}
