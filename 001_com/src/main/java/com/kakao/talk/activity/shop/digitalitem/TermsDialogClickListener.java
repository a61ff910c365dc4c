/*
 * Dismisses the terms dialog on its button click; which button was pressed makes no difference,
 * and the terms screen behind it stays open.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.DialogInterface;

/**
 * OK in the terms dialog: closes it.
 */
final class TermsDialogClickListener implements DialogInterface.OnClickListener {
    final ItemStoreTermsActivity activity;

    TermsDialogClickListener(ItemStoreTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
