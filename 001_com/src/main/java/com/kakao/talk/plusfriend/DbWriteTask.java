package com.kakao.talk.plusfriend;

/**
 * A database write that ChatRoomLoader3 queues and its BatchTask runs.
 */
public interface DbWriteTask {

    /**
     * Does the write.
     */
    void write();
}
