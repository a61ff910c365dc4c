// Stand-in for the obfuscated netty FrameDecoder that the app calls as org.a.a.a.b.a.a_2; hands on to org.jboss.netty.handler.codec.frame.FrameDecoder.
package org.a.a.a.b.a;

import org.a.a.b.ai;
import org.a.a.b.b;
import org.a.a.b.x;
import org.a.a.e.j;
import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public abstract class a_2 extends FrameDecoder {
    protected a_2(byte unfold) {
        super(unfold != 0);
    }

    /** decode: a frame from the buffer, or null when more bytes are needed. */
    protected abstract Object a(b context, ai channel, j buffer) throws Exception;

    @Override
    protected Object decode(ChannelHandlerContext context, Channel channel, ChannelBuffer buffer) throws Exception {
        return a(new b(context), new ai(channel), new j(buffer));
    }

    /** channelClosed: subclasses add to it; the decoder's own cleanup runs after it. */
    public void a(b context, x event) {
    }

    @Override
    public void channelClosed(ChannelHandlerContext context, ChannelStateEvent event) throws Exception {
        a(new b(context), new x(event));
        super.channelClosed(context, event);
    }
}
