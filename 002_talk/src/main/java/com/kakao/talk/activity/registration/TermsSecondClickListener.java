/*
 * Shows the service terms the same way as the privacy terms: cached text is shown at once,
 * otherwise a request is sent and TermsSubHandler caches and shows the reply.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.net.RequestSender;

final class TermsSecondClickListener implements View.OnClickListener {
    final TermsActivity activity;

    TermsSecondClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // On the request path, the progress dialog stays up until TermsSubHandler dismisses it.
        this.activity.dialogHelper.showProgress(R.string.message_for_loading_terms, false);
        if (!StringUtils.isBlank(this.activity.serviceTerms)) {
            this.activity.dialogHelper.dismissProgress();
            TermsActivity.showTermsDialog(this.activity, this.activity.serviceTerms);
            return;
        }
        RequestSender.sendLogoutNotice(new TermsSubHandler(this));
    }
}
