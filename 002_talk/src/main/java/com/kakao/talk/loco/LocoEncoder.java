/*
 * Turns outgoing Packet objects into little-endian byte buffers: a header of packet id, status,
 * type bytes, encrypt type and body length, followed by the body. A packet that fails the
 * integrity check, or any message that is not a Packet, yields null.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

import java.nio.ByteOrder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public final class LocoEncoder extends OneToOneEncoder {
	@Override
	protected final Object encode(final ChannelHandlerContext context, final Channel channel, final Object o) {
		Object o2 = null;
		if (o instanceof Packet) {
			final Packet locoPacket = (Packet) o;
			// The buffer is sized up front to header plus body, and the dynamic buffer can still
			// grow if the writes need more.
			final ChannelBuffer buffer = ChannelBuffers.dynamicBuffer(ByteOrder.LITTLE_ENDIAN,
					Packet.HEADER_SIZE + locoPacket.getBodyLength());
			if (locoPacket.checkIntegrity()) {
				// The write order defines the wire layout: a 4-byte id, a 2-byte status, the type
				// bytes, a 1-byte encrypt type and a 4-byte body length.
				buffer.writeInt(locoPacket.getPacketId());
				buffer.writeShort(locoPacket.getStatus());
				buffer.writeBytes(locoPacket.getTypeBytes());
				buffer.writeByte(locoPacket.getEncryptType());
				buffer.writeInt(locoPacket.getBodyLength());
				buffer.writeBytes(locoPacket.getBodyBytes());
				o2 = buffer;
			} else {
				Logger.warnFormat("Loco",
						"failed to check integrity the LocoProtocol. %s",
						new Object[] { locoPacket });
				o2 = null;
			}
		}
		return o2;
	}
}
