/*
 * Shows a plus friend named by the first path segment of the data URI. The handler is invalid when
 * there is no segment or the id fails Friend.isPlusFriendId.
 */
package com.kakao.talk.plusfriend;

import android.content.Context;
import android.content.Intent;

import com.kakao.talk.activity.friend.FindFriendsActivity;
import com.kakao.talk.db.model.Friend;

public final class FriendIntentHandler extends IntentHandler {
    private String friendId;

    public FriendIntentHandler(final Intent i) {
        super(i);
        if (getData().getPathSegments().isEmpty()) {
            invalidate();
            return;
        }
        friendId = getData().getPathSegments().get(0);
        if (!Friend.isPlusFriendId(friendId)) {
            invalidate();
        }
    }

    @Override
    public final Intent createIntent(final Context context) {
        // An invalid handler yields null rather than an intent, so callers must handle a null
        // result.
        if (isValid()) {
            return FindFriendsActivity.createIntent(context, friendId);
        }
        return null;
    }
}
