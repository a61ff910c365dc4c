/*
 * Click handler for the block button of the one-to-one report footer built by
 * ChatReportHelper.populateReportView. A deactivated sender gets an alert and nothing else.
 * Otherwise it asks FriendManager to block text from the helper's first sender, and
 * BlockSuccessCallback then handles the footer.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.util.NotificationHelper;

final class BlockClickListener implements View.OnClickListener
{
    final ChatRoomFragment fragment;
    final ChatReportHelper helper;
    
    BlockClickListener(final ChatReportHelper helper, final ChatRoomFragment fragment) {
        this.helper = helper;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        ((BaseFragmentActivity)this.fragment.getActivity()).showMessage(7);
        // The helper's first sender must be non-null here, or this dereference throws.
        if (this.helper.getFirstSender().getStatus() == FriendRelation.Deactivated) {
            NotificationHelper.showAlert(R.string.message_for_cannot_block_deactivated_user);
            return;
        }
        // The footer is hidden only after the block succeeds.
        FriendManager.getInstance().blockText(new BlockSuccessCallback(this), this.helper.getFirstSender().getId());
    }
}
