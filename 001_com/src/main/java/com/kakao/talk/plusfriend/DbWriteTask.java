package com.kakao.talk.plusfriend;

/**
 * Callback interface invoked when an operation completes.
 */
public interface DbWriteTask {

    /**
     * Called when the operation has completed.
     */
    void onComplete();
}
