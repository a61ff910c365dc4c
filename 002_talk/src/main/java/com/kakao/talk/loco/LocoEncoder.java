package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

import java.nio.ByteOrder;

public final class LocoEncoder extends org.a.a.a.b.b.a_2 {
	@Override
	protected final Object a(final Object o) {
		Object o2 = null;
		if (o instanceof Packet) {
			final Packet locoPacket = (Packet) o;
			final org.a.a.e.j buffer = org.a.a.e.d.b(ByteOrder.LITTLE_ENDIAN,
					Packet.HEADER_SIZE + locoPacket.getBodyLength());
			if (locoPacket.checkIntegrity()) {
				buffer.k(locoPacket.getPacketId());
				buffer.j(locoPacket.getStatus());
				buffer.b(locoPacket.getTypeBytes());
				buffer.i(locoPacket.getEncryptType());
				buffer.k(locoPacket.getBodyLength());
				buffer.b(locoPacket.getBodyBytes());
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
