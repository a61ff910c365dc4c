/*
 * Reserves room under the list content for the bottom view. It sets the content layout's bottom
 * padding to that view's height when it is visible and to 0 otherwise, and keeps the left, top and
 * right padding as they are.
 */
package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.skeleton.log.Logger;

final class PaddingUpdateRunnable implements Runnable {
    final RecommendationFriendsListActivity activity;

    PaddingUpdateRunnable(RecommendationFriendsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int bottom;
        // The height is read when the task runs and is 0 until the view has been laid out. A
        // visible 120px bar gives bottom padding 120; a hidden or gone one gives 0.
        if (activity.bottomView.getVisibility() == View.VISIBLE)
            bottom = activity.bottomView.getHeight();
        else
            bottom = 0;
        int left = activity.contentLayout.getPaddingLeft();
        int top = activity.contentLayout.getPaddingTop();
        int right = activity.contentLayout.getPaddingRight();
        Object formatArgs[] = new Object[5];
        formatArgs[0] = Integer.valueOf(bottom);
        formatArgs[1] = Integer.valueOf(left);
        formatArgs[2] = Integer.valueOf(top);
        formatArgs[3] = Integer.valueOf(right);
        formatArgs[4] = Integer.valueOf(bottom);
        Logger.debug("++ height=%d, left=%d, top=%d, right=%d, bottom=%d", formatArgs);
        activity.contentLayout.setPadding(left, top, right, bottom);
        // Asks for a layout pass so the new padding is applied.
        activity.contentLayout.requestLayout();
    }
}
