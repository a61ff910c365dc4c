/*
 * Click handler that opens FriendEditNameActivity for the owner's friend. It passes the friend id
 * under "extra_friend_id" and starts the activity from the fragment with request code 1, so the
 * fragment receives the result. owner.friend must be non-null.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.friend.FriendEditNameActivity;

final class EditNameClickListener implements android.view.View.OnClickListener {
    final MiniProfileFragment owner;

    EditNameClickListener(MiniProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.getActivity().getApplicationContext(), FriendEditNameActivity.class);
        intent.putExtra("extra_friend_id", owner.friend.getId());
        owner.startActivityForResult(intent, 1);
    }
}
