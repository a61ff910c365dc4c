/*
 * Response handler for the name edit. onResult treats the parser as a ReadableObject and queues a
 * SaveFriendNameTask on the database queue with FinishActivityRunnable, which reloads the friend
 * and finishes the activity.
 */
package com.kakao.talk.activity.friend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class SaveNameCallback extends ApiResponseHandler {
    final FriendEditNameActivity activity;

    SaveNameCallback(FriendEditNameActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onResult(final ResponseParser responseParser) {
        final ReadableObject request = (ReadableObject) responseParser;
        TaskQueue.getInstance();
        TaskQueue.submitDbTask(new SaveFriendNameTask(this, request), new FinishActivityRunnable(this));
        return true;
    }
}
