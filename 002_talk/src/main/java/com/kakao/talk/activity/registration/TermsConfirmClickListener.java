package com.kakao.talk.activity.registration;

/**
 * The user confirmed the agreement: it goes on with the boxes as they are checked.
 */
final class TermsConfirmClickListener implements Runnable {
    private TermsActivity activity;

    TermsConfirmClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean agreedMarketing = this.activity.marketingCheckBox != null && this.activity.marketingCheckBox.isChecked();
        TermsActivity.agree(this.activity, this.activity.agreeCheckBox.isChecked(), agreedMarketing);
    }
}
