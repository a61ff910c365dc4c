/*
 * Runs the item's reportMissingCid and then the supplied action on every click; the action runs
 * whatever reportMissingCid does, unless it throws.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;

public final class ValidatedClickListener implements View.OnClickListener {
    Runnable       action;
    final ChatItemView item;

    public ValidatedClickListener(ChatItemView item, Runnable action) {
        super();
        this.item = item;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        this.item.reportMissingCid();
        this.action.run();
    }
}
