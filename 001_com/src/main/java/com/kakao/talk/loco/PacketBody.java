/*
 * The payload of a LOCO packet: filled by key, encoded to bytes, and decoded back to a map.
 */
package com.kakao.talk.loco;

import java.util.Map;

public interface PacketBody {
    public void put(String key, Object value);

    public byte[] getBytes();

    public void encode();

    public Map<?, ?> getMap();
}
