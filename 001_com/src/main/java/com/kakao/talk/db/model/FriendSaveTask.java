/*
 * Background task that persists a friend's linked-services value once the FriendManager.saveAsync
 * queue runs it. When the friend's status is FriendRelation.Me, the value goes to AppSettings as
 * the callback JSON. For every other friend it goes through FriendManager.updateLinkedServices.
 */
package com.kakao.talk.db.model;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.config.FriendRelation;

import org.json.JSONException;

final class FriendSaveTask extends HeavyTask {
    final Friend friend;

    FriendSaveTask(Friend friend) {
        this.friend = friend;
    }

    /**
     * Returns false only when AppSettings rejects the value with a JSONException, and true
     * otherwise.
     */
    private Boolean execute() {
        if (this.friend.getStatus() == FriendRelation.Me)
            try {
                AppSettings.getInstance().setCallbackJson(this.friend.getLinkedServices());
            } catch (JSONException localJSONException) {
                Logger.error(localJSONException);
                return Boolean.valueOf(false);
            }
        else {
            // For everyone else the linked services are stored through updateLinkedServices.
            FriendManager.updateLinkedServices(this.friend.getId(), this.friend.getLinkedServices());
        }
        return Boolean.valueOf(true);
    }

    /**
     * Entry point the task queue calls. It wraps execute() so the Boolean result is returned as an
     * Object.
     */
    @Override
    public final Object call() {
        return execute();
    }
}
