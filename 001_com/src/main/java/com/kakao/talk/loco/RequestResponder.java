/*
 * Answers one received packet through a PacketSink. It keeps the packet's body, id and type.
 * respond builds a reply with the same id and type plus the given result code and entries,
 * delivers it, then stops and logs the timing kept under that id.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ResultCode;
import com.kakao.talk.util.PerfTracker;

import java.util.Map;

public final class RequestResponder implements Responder {
    private final PacketSink sink;
    private final ReadableObject info;
    private final int requestId;
    private final PacketType type;

    public RequestResponder(PacketSink sink, Packet packet) {
        this.sink = sink;
        this.info = packet.getBodyObject();
        // The packet's getPriority value serves as the id for the reply and as the timing key.
        this.requestId = packet.getPriority();
        this.type = packet.getType();
    }

    @Override
    public final PacketType getType() {
        return type;
    }

    @Override
    public final void respond(ResultCode resultCode, Map<String, Object> entryMap) {
        // The builder starts with the SUCCESS code from this package, then the caller's code is
        // set on it.
        final PacketBuilder packetBuilder = new PacketBuilder(requestId, com.kakao.talk.loco.ResultCode.SUCCESS, type);
        packetBuilder.setResultCode(resultCode);
        // A null or empty map adds no entries.
        if (null != entryMap && 0 < entryMap.size()) {
            for (Map.Entry<String, Object> entry : entryMap.entrySet()) {
                packetBuilder.put(entry.getKey(), entry.getValue());
            }
        }
        sink.deliver(packetBuilder.build());

        final String key = String.valueOf(requestId);
        PerfTracker.stop(key);
        PerfTracker.logElapsed(key);
    }

    @Override
    public final ReadableObject getInfo() {
        return info;
    }

    @Override
    public final boolean isNotifiable() {
        return type == PacketType.MESSAGE || type == PacketType.WELCOME || type == PacketType.HINT;
    }
}
