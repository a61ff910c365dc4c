/*
 * Opens the action URI of the plus friend profile's first shortcut through IntentRouter, then
 * finishes the hosting activity so the mini profile closes.
 */
package com.kakao.talk.activity.friend.miniprofile;

import android.net.Uri;
import android.view.View;

import com.kakao.talk.plusfriend.ShortCut;
import com.kakao.talk.url.IntentRouter;

final class BotMapClickListener implements View.OnClickListener {
    final MiniProfileFragment fragment;

    BotMapClickListener(MiniProfileFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ShortCut[] shortCuts = fragment.getPlusFriendProfile().getShortCuts();
        // With a null or empty shortcut array the click does nothing and the activity stays open.
        if (shortCuts != null && shortCuts.length > 0) {
            fragment.startActivity(IntentRouter.createIntent(fragment.activity, Uri.parse(shortCuts[0].getAction())));
            fragment.activity.finish();
        }
    }
}
