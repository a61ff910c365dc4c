package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.R;
import com.kakao.talk.activity.chat.ChatReportHelper;
import com.kakao.talk.appmanager.PageTracker;

/**
 * Handles the recommendation action: it enqueues page id R007, then for a RECOMMENDATION profile
 * of a non-plus friend shows the block dialog, and in every other case asks for confirmation
 * before ConfirmRunnable opens the friend profile.
 */
final class RecommendationClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    RecommendationClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PageTracker.getInstance().enqueuePageId("R007");
        if (this.fragment.miniProfileType != MiniProfileType.RECOMMENDATION || this.fragment.friend.isPlusFriend()) {
            this.fragment.dialogHelper.showConfirm(R.string.mini_profile_recommendation_ask, new ConfirmRunnable(this), null);
        } else {
            ChatReportHelper.showBlockDialog(this.fragment.activity, this.fragment.friend);
        }
    }
}
