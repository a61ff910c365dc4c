/*
 * Click handler that asks FriendManager to start a chat with the owner's friend. It passes a
 * FinishOnBackHandler, which closes the host activity when that request succeeds.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;

import com.kakao.talk.appmanager.FriendManager;

final class FinishOnBackClickListener implements android.view.View.OnClickListener {
    final MiniProfileFragment owner;

    FinishOnBackClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        FinishOnBackHandler handler = new FinishOnBackHandler(this);
        FriendManager.getInstance().startChatWithFriend(handler, owner.friend);
    }
}
