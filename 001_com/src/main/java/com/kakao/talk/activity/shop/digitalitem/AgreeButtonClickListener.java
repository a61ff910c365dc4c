package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;

import com.kakao.talk.R;

/**
 * The confirm button: with the toggle on the agreement is sent, else the user is asked to agree
 * first.
 */
final class AgreeButtonClickListener implements View.OnClickListener {
    final ItemStoreTermsActivity activity;

    AgreeButtonClickListener(ItemStoreTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.agreed) {
            ItemStoreTermsActivity.access$1900(activity);
        } else {
            ItemStoreTermsActivity.access$1700(activity, activity.getString(R.string.prompt_for_agreeing_terms));
        }
    }
}
