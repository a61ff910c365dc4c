/*
 * One queued database write, executed by ChatLogRepository inside its transaction.
 */
package com.kakao.talk.messenger;

public interface PendingTask {

    void execute();

}
