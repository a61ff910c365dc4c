/*
 * Last upstream handler of a netty channel: it logs connect and close with the host, port and
 * secure flag, passes every Packet message to the receiver and silently drops any other message
 * type. On any exception it closes the channel, which later produces the channelClosed event
 * logged here.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;

/**
 * Last handler of the pipeline that LocoClientFactory builds: each packet that LocoDecoder makes
 * goes to the receiver, which matches it to a pending request or hands it to ChatMessageHandler
 * (LocoConnection.accept). A failure closes the channel.
 */
public final class LocoHandler extends SimpleChannelUpstreamHandler {
    /**
     * Gets each Packet on netty's I/O thread, in the order the decoder produced them.
     */
    private final ResultCallback<Packet> receiver;
    private final boolean secure;
    private final String host;
    private final int port;

    public LocoHandler(final ResultCallback<Packet> receiver, final boolean secure, final String host, final int port) {
        this.receiver = receiver;
        this.secure = secure;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void channelConnected(final ChannelHandlerContext context, final ChannelStateEvent event) throws Exception {
        Logger.info(LogCategory.LOCO, "Channel Connected. %s:%s secure:%s", host, port, secure);
        // The super call passes the event on upstream, so handlers after this one still see it.
        super.channelConnected(context, event);
    }

    @Override
    public final void messageReceived(final ChannelHandlerContext context, final MessageEvent event) {
        if (event.getMessage() instanceof Packet) {
            receiver.accept((Packet) event.getMessage());
        }
    }

    @Override
    public final void exceptionCaught(final ChannelHandlerContext context, final ExceptionEvent event) {
        Logger.warn(LogCategory.LOCO, "Exception Caught. %s:%s %s", host, port, event.getCause());
        // Closing rather than rethrowing makes a failure end the session the same way as a remote
        // close, through channelClosed.
        event.getChannel().close();
    }

    @Override
    public final void channelClosed(final ChannelHandlerContext context, final ChannelStateEvent event) throws Exception {
        Logger.info(LogCategory.LOCO, "Channel Disconnected. %s:%s", host, port);
        super.channelClosed(context, event);
    }
}
