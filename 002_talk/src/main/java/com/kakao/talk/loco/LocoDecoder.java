/*
 * Frames the incoming byte stream into packets. It reads a fixed-size header, takes the body
 * length from it, and returns a built Packet only once the whole body has arrived. A partial frame
 * returns null, so Netty calls again when more bytes arrive.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.handler.codec.frame.FrameDecoder;

public final class LocoDecoder extends FrameDecoder {
    public LocoDecoder() {
        super(false);
    }

    @Override
    protected final Object decode(final ChannelHandlerContext context, final Channel channel, final ChannelBuffer buffer) {
        if (buffer.readableBytes() < Packet.HEADER_SIZE) {
            return null;
        }
        // Marks the start of the frame so an incomplete frame can be re-read from its header on
        // the next call.
        buffer.markReaderIndex();
        final byte[] headerBytes = new byte[Packet.HEADER_SIZE];
        buffer.readBytes(headerBytes);
        final PacketHeader locoHeader = new PacketHeader(headerBytes);
        final int bodyLength = locoHeader.getBodyLength();
        final int readable = buffer.readableBytes();
        // The body length must be at least 0 and below 5242880 (5 MiB). Any other value closes the
        // channel instead of buffering the data.
        if (bodyLength < 0 || bodyLength >= 5242880) {
            Logger.warnFormat("Loco", "Probably garbage body len. Body length:%d", bodyLength);
            channel.close();
            return null;
        }
        if (readable < bodyLength) {
            // Example: if only 10 bytes of a 30-byte body are present, the reader rewinds to the
            // header and waits for more.
            buffer.resetReaderIndex();
            return null;
        }
        final byte[] body = new byte[bodyLength];
        buffer.readBytes(body);
        // RequestBuilder wraps the parsed header and the raw body bytes into the Packet handed up
        // the pipeline.
        return new RequestBuilder(locoHeader, body).build();
    }

    @Override
    public final void channelClosed(final ChannelHandlerContext context, final ChannelStateEvent event) throws Exception {
        event.getChannel().close();
        super.channelClosed(context, event);
    }
}
