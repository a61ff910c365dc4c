/*
 * Click handler that sets the owner's show-actions flag to true and then finishes the host
 * activity, without setting a result code.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {
    final MiniProfileFragment owner;

    DismissClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        MiniProfileFragment.setShowActions(owner, true);
        owner.getActivity().finish();
    }
}
