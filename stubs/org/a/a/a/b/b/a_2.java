// Stand-in for the obfuscated netty OneToOneEncoder that the app calls as org.a.a.a.b.b.a_2; hands on to org.jboss.netty.handler.codec.oneone.OneToOneEncoder.
package org.a.a.a.b.b;

import org.a.a.e.j;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public abstract class a_2 extends OneToOneEncoder {
    /** encode: the object to write for the message, or null to write nothing. */
    protected abstract Object a(Object message) throws Exception;

    @Override
    protected Object encode(ChannelHandlerContext context, Channel channel, Object message) throws Exception {
        Object encoded = a(message);
        return encoded instanceof j ? ((j) encoded).buffer : encoded;
    }
}
