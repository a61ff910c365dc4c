/*
 * Click handler that opens the item-store purchase screen for one emoticon item. It does nothing
 * when VoxManager.checkCanStartCall returns false. The screen is started for a result with request
 * code 1000, and because of the cast the context must be an Activity.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.vox.manager.VoxManager;

final class DigitalItemClickListener implements View.OnClickListener {

    final DefaultEmoticonItem owner;
    final Context context;
    final EmoticonItem item;

    DigitalItemClickListener(DefaultEmoticonItem owner, Context context, EmoticonItem item) {
        this.owner = owner;
        this.context = context;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (!VoxManager.getInstance().checkCanStartCall(context)) {
            return;
        }

        // The purchase intent is built from two inputs: the item's id, and its kind converted
        // through ItemStorePurchaseType.fromValue.
        Intent intent = IntentFactory.createItemStorePurchaseIntent(context, item.getId(), ItemStorePurchaseType.fromValue(item.getKind()));

        ((Activity)context).startActivityForResult(intent, 1000);
    }
}
