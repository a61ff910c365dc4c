/*
 * Runs the given task when the request succeeds; the reply itself is ignored.
 */
package com.kakao.talk.plusfriend;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class RunnableTask extends ApiResponseHandler {
    final Runnable task;

    RunnableTask(Runnable runnable) {
        super(true);
        this.task = runnable;
    }

    @Override
    public final boolean onSuccess(ResponseParser parser) {
        this.task.run();
        return true;
    }
}
