package com.kakao.talk.loco;

import com.kakao.skeleton.log.Logger;

public final class LocoDecoder extends org.a.a.a.b.a.a_2 {
    public LocoDecoder() {
        super((byte) 0);
    }

    @Override
    protected final Object a(final org.a.a.b.b context, final org.a.a.b.ai channel, final org.a.a.e.j buffer) {
        if (buffer.f() < Packet.HEADER_SIZE) {
            return null;
        }
        buffer.h();
        final byte[] headerBytes = new byte[Packet.HEADER_SIZE];
        buffer.a(headerBytes);
        final PacketHeader locoHeader = new PacketHeader(headerBytes);
        final int bodyLength = locoHeader.getBodyLength();
        final int readable = buffer.f();
        if (bodyLength < 0 || bodyLength >= 5242880) {
            Logger.warnFormat("Loco", "Probably garbage body len. Body length:%d", bodyLength);
            channel.g();
            return null;
        }
        if (readable < bodyLength) {
            buffer.i();
            return null;
        }
        final byte[] body = new byte[bodyLength];
        buffer.a(body);
        return new RequestBuilder(locoHeader, body).build();
    }

    @Override
    public final void a(final org.a.a.b.b context, final org.a.a.b.x event) {
        event.a().g();
        super.a(context, event);
    }
}
