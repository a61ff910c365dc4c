/*
 * Runs after the server accepts a change to one friend id and mirrors it locally through
 * FriendManager, with action choosing one of four cases. Plus friend changes also notify
 * NotificationCenter observers, and onSuccess returns true for every action, including unknown
 * ones.
 */
package com.kakao.talk.appmanager;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.plusfriend.ContactManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Applies a block, unblock or plus friend change to the store once the server accepted it, then
 * lets the caller's handler see the reply.
 */
final class FriendStateTask extends ApiResponseHandler {
    /**
     * Action codes passed to the constructor; any other value falls to default and changes nothing
     * locally.
     */
    static final int BLOCK = 0;
    static final int UNBLOCK = 1;
    static final int ADD_PLUS = 2;
    static final int DELETE_PLUS = 3;

    final FriendManager manager;
    final long id;
    final int action;

    FriendStateTask(FriendManager friendManager, Handler handler, long id, int action) {
        super(handler);
        this.manager = friendManager;
        this.id = id;
        this.action = action;
    }

    @Override
    public final boolean onSuccess(ResponseParser responseParser) {
        switch (action) {
            case BLOCK:
                this.manager.setBlocked(this.id, true);
                break;
            case UNBLOCK:
                this.manager.setBlocked(this.id, false);
                break;
            case ADD_PLUS:
                // The reply may lack the friend object; the added notification is still sent then,
                // with nothing saved.
                ReadableObject response = (ReadableObject) responseParser;
                if (response.has(Constants.FRIEND)) {
                    Friend friend = this.manager.buildFriend(ContactManager.getInstance().getContactMap(), response.getObject(Constants.FRIEND), false, false);
                    this.manager.saveFriends(new Friend[]{friend});
                }
                NotificationCenter.getInstance().notifyObservers(FriendManager.ACTION_PLUS_FRIEND_ADDED, Long.valueOf(this.id));
                break;
            case DELETE_PLUS:
                this.manager.removeFriend(this.id);
                // Deletion observers get a set of ids holding just this one, while the add
                // notification carries a single Long.
                Set<Long> ids = new HashSet<Long>();
                ids.add(Long.valueOf(this.id));
                NotificationCenter.getInstance().notifyObservers(FriendManager.ACTION_PLUS_FRIEND_DELETED, ids);
                break;
            default:
                break;
        }
        return true;
    }
}
