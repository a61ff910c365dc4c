/*
 * Asks FriendManager to start a chat with the shown friend, passing a FinishResultCallback so the
 * host activity finishes once the request succeeds.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.appmanager.FriendManager;

final class RequestClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    RequestClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FriendManager.getInstance().startChatWithFriend(new FinishResultCallback(this), this.fragment.friend);
    }
}
