/*
 * Click callback for the terms agree button. It returns at once when storage is unavailable, shows
 * an alert unless both the terms and marketing checkboxes are checked, and otherwise passes both
 * values to TermsActivity.agree.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.background.StorageDirs;

final class TermsAgreeClickListener implements View.OnClickListener {
    private TermsActivity activity;
    TermsAgreeClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StorageDirs.getInstance();
        if (!StorageDirs.isAvailable()) {
            return;
        }
        final boolean agreeTerms = this.activity.agreeCheckBox.isChecked();
        final boolean agreeMarketingTerms = this.activity.marketingCheckBox.isChecked();
        // The condition is the same as !(agreeTerms && agreeMarketingTerms), so agree is reached
        // only with both flags true.
        if (!agreeTerms == true || !agreeMarketingTerms == true) {
            NotificationHelper.showAlert(2131296527);
        } else {
            TermsActivity.agree(this.activity, agreeTerms, agreeMarketingTerms);
        }
    }
}
