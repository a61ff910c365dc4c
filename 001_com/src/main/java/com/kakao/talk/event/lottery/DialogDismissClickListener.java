/*
 * Click handler wired to the web dialog's cancel button; a click dismisses the dialog, whose
 * dismiss override also stops any page still loading.
 */
package com.kakao.talk.event.lottery;

import android.view.View;
import android.view.View.OnClickListener;

final class DialogDismissClickListener implements OnClickListener {
    final LotteryWebDialog dialog;

    DialogDismissClickListener(LotteryWebDialog lotteryWebDialog) {
        this.dialog = lotteryWebDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
