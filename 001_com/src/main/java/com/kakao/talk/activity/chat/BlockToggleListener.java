/*
 * Click handler for the second footer button in a one-to-one room; it toggles whether text from
 * the first sender is blocked. The button's Boolean tag holds the current state: true sends
 * unblockText and false sends blockText. UnblockTextCallback or BlockTextCallback relabels the
 * button on success.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.widget.Button;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.util.NotificationHelper;

final class BlockToggleListener implements View.OnClickListener
{
    final ChatRoomFragment fragment;
    final ChatReportHelper helper;
    
    BlockToggleListener(final ChatReportHelper helper, final ChatRoomFragment fragment) {
        this.helper = helper;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        ((BaseFragmentActivity)this.fragment.getActivity()).showMessage(8);
        if (this.helper.getFirstSender().getStatus() == FriendRelation.Deactivated) {
            NotificationHelper.showAlert(R.string.message_for_cannot_block_deactivated_user);
            return;
        }
        final Button button = (Button)view;
        // The tag must hold a Boolean, and a null tag would throw on unboxing. populateReportView
        // seeds it with false, so the first click blocks.
        final boolean booleanValue = (boolean)button.getTag();
        if (booleanValue) {
            final FriendManager friendManager = FriendManager.getInstance();
            friendManager.unblockText(new UnblockTextCallback(this, button), this.helper.getFirstSender().getId());
        }
        else {
            FriendManager.getInstance().blockText(new BlockTextCallback(this, button), this.helper.getFirstSender().getId());
        }
        // The tag flips at once, before any reply, so the next click sends the opposite request
        // even if this one fails.
        button.setTag((Object)!booleanValue);
    }
}
