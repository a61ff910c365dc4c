package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

/**
 * The terms title: the whole terms text opens in a dialog.
 */
final class TermsTitleClickListener implements View.OnClickListener {
    final ItemStoreTermsActivity activity;

    TermsTitleClickListener(ItemStoreTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.termsContent != null) {
            ItemStoreTermsActivity.access$1700(activity, activity.termsContent);
        }
    }
}
