/*
 * Notification handler that receives a Set of plus friend ids and reports status 0 for each one.
 * It is the bulk counterpart of PlusFriendIdHandler's single-id status 1.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import java.util.Iterator;
import java.util.Set;

import com.kakao.skeleton.util.NotificationHandlerBase;

final class PlusFriendSetHandler extends NotificationHandlerBase {
    final PlusFriendListWebActivity activity;

    PlusFriendSetHandler(PlusFriendListWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onMessage(Message message) {
        try {
            Long friendId;
            // The report sits in the loop's update clause, so it runs after each next(); an empty
            // set reports nothing.
            for (Iterator iterator = ((Set) message.obj).iterator(); iterator.hasNext(); PlusFriendListWebActivity.reportFriendStatus(activity, friendId.longValue(), 0)) {
                friendId = (Long) iterator.next();
            }

        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
