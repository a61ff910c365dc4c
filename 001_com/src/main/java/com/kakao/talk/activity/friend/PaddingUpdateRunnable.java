package com.kakao.talk.activity.friend;

import android.view.View;

import com.kakao.skeleton.log.Logger;

final class PaddingUpdateRunnable implements Runnable {
    final RecommendationFriendsListActivity activity;

    PaddingUpdateRunnable(RecommendationFriendsListActivity activity) {
        this.activity = activity;
    }

    /**
     * Bottom padding equals the bottom view's height when it is visible and is 0 otherwise. For
     * example, a 120 px bar gives a bottom padding of 120.
     */
    @Override
    public final void run() {
        int i;
        // getHeight() is 0 until the view has been laid out.
        if (activity.bottomView.getVisibility() == View.VISIBLE)
            i = activity.bottomView.getHeight();
        else
            i = 0;
        int j = activity.contentLayout.getPaddingLeft();
        int k = activity.contentLayout.getPaddingTop();
        int l = activity.contentLayout.getPaddingRight();
        Object aobj[] = new Object[5];
        aobj[0] = Integer.valueOf(i);
        aobj[1] = Integer.valueOf(j);
        aobj[2] = Integer.valueOf(k);
        aobj[3] = Integer.valueOf(l);
        aobj[4] = Integer.valueOf(i);
        Logger.debug("++ height=%d, left=%d, top=%d, right=%d, bottom=%d", aobj);
        activity.contentLayout.setPadding(j, k, l, i);
        activity.contentLayout.requestLayout();
    }
}
