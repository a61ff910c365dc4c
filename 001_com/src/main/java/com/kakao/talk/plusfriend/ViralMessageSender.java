/*
 * Sends a handler's message to a room and a set of contact ids. It may fail with IntentException.
 */
package com.kakao.talk.plusfriend;

import android.os.Handler;

/**
 * 바이럴을 전송하기 위한 인터페이스.
 *
 */
public interface ViralMessageSender {
    void send(Handler handler, long receiptRoomId, long[] contactIds) throws IntentException;
}
