/*
 * Response handler whose error path clears the animation of view and requests a layout when view
 * is non-null. It then returns the base handler's showErrorMessage result.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.View;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;

final class ItemAnimationCallback extends ApiResponseHandler<ReadableObject> {
    final View view;

    final FriendsListActivity activity;

    ItemAnimationCallback(final FriendsListActivity activity) {
        super();
        this.activity = activity;
        this.view = null;
    }

    @Override
    public final boolean showErrorMessage(final Message msg) {
        if (this.view != null) {
            this.view.clearAnimation();
            this.view.requestLayout();
        }
        return super.showErrorMessage(msg);
    }
}
