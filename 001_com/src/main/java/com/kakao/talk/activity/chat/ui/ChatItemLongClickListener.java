/*
 * Handles a long press on a chat item by showing ChatMenuHelper's menu for the item's chat and
 * message, but only when VoxManager.checkCanStartCall accepts the activity.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.plusfriend.ChatMenuHelper;
import com.kakao.talk.vox.manager.VoxManager;

final class ChatItemLongClickListener implements View.OnLongClickListener {
    final Activity activity;

    final ChatItemView item;

    ChatItemLongClickListener(ChatItemView item, Activity activity) {
        super();
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (VoxManager.getInstance().checkCanStartCall(this.activity)) {
            Activity activity = this.activity;
            View view = null;
            // The pressed view's tag, if set, is passed to showMenu as its view argument; with no
            // tag, null is passed.
            if (v.getTag() != null) {
                view = (View) v.getTag();
            }
            ChatMenuHelper.showMenu(activity, view, this.item.chat, this.item.message);
        }
        // Returns true even when no menu is shown, so the long press always counts as handled.
        return true;
    }
}
