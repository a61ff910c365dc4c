/*
 * Click callback that calls toggleTermsDetail on the terms screen each time the view is clicked.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class TermsDetailClickListener implements View.OnClickListener {
    private TermsActivity activity;
    TermsDetailClickListener(TermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.toggleTermsDetail();
    }
}
