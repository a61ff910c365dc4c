package com.kakao.talk.activity.shop.digitalitem;

import android.widget.CompoundButton;

/**
 * The "I agree" toggle: the confirm button can be pressed only while it is on.
 */
final class AgreeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ItemStoreTermsActivity activity;

    AgreeToggleListener(ItemStoreTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.agreed = checked;
        activity.agreeButton.setEnabled(checked);
    }
}
