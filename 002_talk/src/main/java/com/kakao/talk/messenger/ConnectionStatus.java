package com.kakao.talk.messenger;

/**
 * 서버와의 연결 상태를 나타내는 Enum
 */
public enum ConnectionStatus {
    /**
     * 연결됨
     */
    Connected,
    /**
     * 연결끊김
     */
    Disconnected,
    /**
     * 다시 접속 시도중
     */
    Reconnecting
}
