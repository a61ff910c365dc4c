/*
 * Asks the user to agree to the terms with agree and no labels; the confirm callback is a
 * TermsRetryRunnable and the other callback is null.
 */
package com.kakao.talk.activity.registration;

import com.kakao.talk.R;

final class TermsRetryDialogRunnable implements Runnable {
    final TermsActivity activity;

    TermsRetryDialogRunnable(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.dialogHelper.showConfirmWithLabels(R.string.prompt_for_agreeing_terms, new TermsRetryRunnable(this), null, R.string.prompt_regard_agree, R.string.no);
    }
}
