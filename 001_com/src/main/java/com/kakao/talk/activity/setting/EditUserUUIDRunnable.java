/*
 * Runnable that sends the UUID change request when run. It pairs the request with an
 * EditUserUUIDTask, which reads the activity and UUID back from this object.
 */
package com.kakao.talk.activity.setting;

import com.kakao.talk.url.ApiClient;

final class EditUserUUIDRunnable implements Runnable {
    final String uuid;
    final EditUserUUIDActivity activity;

    EditUserUUIDRunnable(final EditUserUUIDActivity activity, final String uuid) {
        this.activity = activity;
        this.uuid = uuid;
    }

    @Override public void run() {
        ApiClient.requestUuidChange(new EditUserUUIDTask(this), this.uuid);
    }
}
