/*
 * Runs on the db task queue after FriendsSyncTask has opened the sync response file. It feeds the
 * reader to FriendManager.syncFriends, then sets the manager's updateToken from the response, and
 * it closes the reader on every path. call returns true on success and false after any logged
 * exception.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.JsonObjectReader;

import org.apache.commons.io.IOUtils;

final class FriendsLoadCallable extends HeavyTask {
    final JsonObjectReader reader;
    final FriendsSyncTask task;

    FriendsLoadCallable(FriendsSyncTask friendsSyncTask, JsonObjectReader jsonObjectReader) {
        this.task = friendsSyncTask;
        this.reader = jsonObjectReader;
    }

    private Boolean loadFriends() {
        Boolean result;
        try {
            // The task's flags are passed by position: initialSync as skipNewMark, reset as
            // normalizeServices, and notifyChanges as keepExisting.
            this.task.manager.syncFriends(this.reader, this.task.syncResult, this.task.initialSync, this.task.reset, this.task.notifyChanges);
            int total = this.reader.getInt(Constants.TOTAL_COUNT);
            long token = this.reader.has(Constants.FRIEND_UPDATE_TOKEN) ? this.reader.getLong(Constants.FRIEND_UPDATE_TOKEN) : 0;
            // The token is kept only when the local list is complete
            if (this.task.manager.friendStore.getAllFriends().size() == total) {
                this.task.manager.updateToken = token;
            } else {
                this.task.manager.updateToken = 0;
            }
            Logger.debug("allFriends size %s, total %s", Integer.valueOf(this.task.manager.friendStore.getAllFriends().size()), Integer.valueOf(total));
            Logger.debug("friendUpdateToken from %s, to %s", Long.valueOf(token), Long.valueOf(this.task.manager.updateToken));
            result = true;
        } catch (Exception e) {
            Logger.error(e);
            result = false;
        } finally {
            IOUtils.closeQuietly(this.reader);
        }
        return result;
    }

    @Override
    public final Object call() {
        return loadFriends();
    }
}
