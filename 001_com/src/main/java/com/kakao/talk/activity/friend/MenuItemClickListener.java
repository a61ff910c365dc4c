/*
 * Handles a pick in the item menu that RecommendationMenuHelper.showItemMenu builds. Each entry
 * carries its index and the FriendSectionItem it was made for. Index 0 logs R011 with 1 and opens
 * the SMS confirm dialog addressed to the item's alias. Index 1 logs R011 with 2 and starts an
 * email share to the item's fallback name.
 */
package com.kakao.talk.activity.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.widget.ContextArrayAdapter;

final class MenuItemClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    MenuItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog must be an AlertDialog whose list adapter yields ContextArrayAdapter.MenuItem
        // objects, as the helper's adapter does; which is the tapped row's position.
        ContextArrayAdapter.MenuItem menuItem = (ContextArrayAdapter.MenuItem) ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
        FriendSectionItem friendSectionItem = (FriendSectionItem) menuItem.getObject();
        // The index is unboxed as an Integer, matching the Integer.valueOf indexes the helper
        // stores; unknown indexes do nothing.
        switch ((Integer) menuItem.getIndex()) {
            case 0:
                PageTracker.getInstance().logActionWithMap("R011", 1, null, LogFilterMode.OMISSION);
                RecommendationMenuHelper.showConfirmDialog(activity, friendSectionItem.getAlias(), activity.getString(R.string.friend_alias_alert_message));
                return;
            case 1:
                PageTracker.getInstance().logActionWithMap("R011", 2, null, LogFilterMode.OMISSION);
                RecommendationMenuHelper.launchShare(activity, friendSectionItem.getFallbackName(), activity.getString(R.string.friend_alias_invite_title), activity.getString(R.string.friend_alias_invite_message));
                return;
            default:
                return;
        }
    }
}
