/*
 * Handler of the third footer button. It returns without a dialog when
 * VoxManager.checkCanStartCall is false for the activity. Otherwise it opens the report dialog for
 * the helper's first sender and first chat log, which ReportConfirmListener later sends.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.vox.manager.VoxManager;

final class ReportClickListener implements View.OnClickListener
{
    final ChatRoomFragment fragment;
    final ChatReportHelper helper;
    
    ReportClickListener(final ChatReportHelper helper, final ChatRoomFragment fragment) {
        this.helper = helper;
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(final View view) {
        ((BaseFragmentActivity)this.fragment.getActivity()).showMessage(9);
        if (!VoxManager.getInstance().checkCanStartCall(this.fragment.getActivity())) {
            return;
        }
        this.helper.showReportDialog(this.fragment, this.helper.firstSender, this.helper.getFirstChatLog());
    }
}
