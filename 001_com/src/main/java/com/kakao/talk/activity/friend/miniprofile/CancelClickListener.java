/*
 * Cancel click handler for a MiniProfileFragment. It calls showMessage with code 8, clears the
 * fragment's show-actions flag through setShowActions, then finishes the host activity with
 * RESULT_CANCELED so the caller receives a canceled result.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.app.Activity;

final class CancelClickListener implements android.view.View.OnClickListener {
    final MiniProfileFragment owner;

    CancelClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.showMessage(8);
        MiniProfileFragment.setShowActions(owner, false);
        owner.getActivity().setResult(Activity.RESULT_CANCELED);
        owner.getActivity().finish();
    }
}
