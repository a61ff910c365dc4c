/*
 * Logs the tap with message 7, type t and the page name, starts MyShopActivity and then finishes
 * the host activity, closing the mini profile without setting a result.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.shop.MyShopActivity;

final class OpenShopClickListener implements OnClickListener {
    final FriendMiniProfileFragment fragment;

    OpenShopClickListener(FriendMiniProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showMessageWithTitle(7, "t", this.fragment.pageName);
        Intent intent = new Intent(this.fragment.activity, MyShopActivity.class);
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
