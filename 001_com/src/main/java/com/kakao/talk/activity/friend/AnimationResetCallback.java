/*
 * Response handler for the openFriendProfile call made by FriendRequestRunnable. On an error it
 * clears the animation on the runnable's view and requests a new layout when that view is
 * non-null, then returns the base handler's showErrorMessage result.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;

final class AnimationResetCallback extends ApiResponseHandler<ReadableObject> {
    final FriendRequestRunnable parent;

    AnimationResetCallback(final FriendRequestRunnable parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final boolean showErrorMessage(final Message msg) {
        if (this.parent.view != null) {
            this.parent.view.clearAnimation();
            this.parent.view.requestLayout();
        }
        return super.showErrorMessage(msg);
    }
}
