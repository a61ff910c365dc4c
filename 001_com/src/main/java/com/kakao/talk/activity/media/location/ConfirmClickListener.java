/*
 * Handles the terms screen's confirm button: it records through AppSettings that the promo was
 * shown, then closes the screen with RESULT_OK and no result data.
 */
package com.kakao.talk.activity.media.location;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.appmanager.AppSettings;

final class ConfirmClickListener implements View.OnClickListener {
    final LocationServiceTermsActivity termsActivity;

    ConfirmClickListener(LocationServiceTermsActivity activity) {
        termsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppSettings.getInstance().markPromoShown();
        termsActivity.setResult(Activity.RESULT_OK, null);
        termsActivity.finish();
    }
}
