/*
 * Handle for replying to a received packet: its type, its body, whether it is notifiable, and a
 * respond call that takes a result code and entries.
 */
package com.kakao.talk.loco;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ResultCode;

import java.util.Map;

public interface Responder {
    PacketType getType();

    void respond(ResultCode resultCode, Map<String, Object> entryMap);

    ReadableObject getInfo();

    boolean isNotifiable();
}
