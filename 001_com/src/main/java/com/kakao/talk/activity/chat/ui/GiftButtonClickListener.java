/*
 * Opens the item store in gift mode for the owning row's item id, started for a result with
 * request code 1000. Nothing opens when VoxManager's checkCanStartCall returns false for the
 * activity.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.vox.manager.VoxManager;

final class GiftButtonClickListener implements OnClickListener {

    final Activity activity;
    final OtherUserChatItem owner;

    GiftButtonClickListener(OtherUserChatItem owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!VoxManager.getInstance().checkCanStartCall(activity)) {
            return;
        }

        Intent intent = IntentFactory.createItemStorePurchaseIntent(activity, owner.chatKey, ItemStorePurchaseType.GIFT);
        activity.startActivityForResult(intent, 1000);
    }
}
