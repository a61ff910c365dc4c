/*
 * Handles the friends-update response started by FriendManager.resetFriends. The response names a
 * file in "resFile", which onSuccess opens as a JsonObjectReader and hands to FriendsLoadCallable
 * on the db queue, with ResetCallback submitted alongside it; the flags stored here are read by
 * that callable.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.MainApiHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ContactSyncRequest;
import com.kakao.talk.url.JsonObjectReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

final class FriendsSyncTask extends MainApiHandler {
    /**
     * initialSync holds the auto-update setting read in resetFriends.
     */
    final boolean initialSync;
    final boolean notifyChanges;
    final boolean reset;
    final ContactSyncRequest syncResult;
    final FriendManager manager;

    FriendsSyncTask(FriendManager friendManager, Handler handler, ContactSyncRequest contactSyncRequest, boolean initialSync, boolean reset, boolean notifyChanges) {
        super(handler);
        this.manager = friendManager;
        this.syncResult = contactSyncRequest;
        this.initialSync = initialSync;
        this.reset = reset;
        this.notifyChanges = notifyChanges;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        try {
            JsonObjectReader jsonObjectReader = new JsonObjectReader(new InputStreamReader(new FileInputStream(new File(((ReadableObject) responseParser).getString("resFile")))));
            TaskQueue.submitDbTask(new FriendsLoadCallable(this, jsonObjectReader), new ResetCallback(this));
            return true;
        } catch (Exception e) {
            // Any failure in opening the file or submitting the task is rethrown unchanged,
            // checked exceptions included.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception is thrown; the declared return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
