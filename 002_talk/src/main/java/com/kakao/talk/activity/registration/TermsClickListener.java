/*
 * Shows the privacy terms: cached text is shown at once, otherwise the text is requested and
 * TermsHandler caches and shows it.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.RequestSender;

final class TermsClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Progress is shown first and dismissed at once on the cached path; on the request path it
        // stays up until TermsHandler answers.
        this.activity.dialogHelper.showProgress(R.string.message_for_loading_terms, false);
        if (!StringUtils.isBlank(this.activity.privacyTerms)) {
            this.activity.dialogHelper.dismissProgress();
            TermsActivity.showTermsDialog(this.activity, this.activity.privacyTerms);
            return;
        }
        RequestSender.sendAccountInfo(new TermsHandler(this));
    }
}
