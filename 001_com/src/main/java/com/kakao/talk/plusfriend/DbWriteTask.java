package com.kakao.talk.plusfriend;

/**
 * A database write that ChatReplyParser queues and its BatchTask runs.
 */
public interface DbWriteTask {

    /**
     * Does the write.
     */
    void write();
}
