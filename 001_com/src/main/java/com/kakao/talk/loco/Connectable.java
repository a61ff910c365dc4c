package com.kakao.talk.loco;

public interface Connectable {
    /**
     * 연결 상태 조회
     */
    boolean isAlive();
}
