/*
 * Submit button handler for the user info form: it hides the soft keyboard for the tapped view,
 * then submits the form.
 */
package com.kakao.talk.activity.registration;

import android.view.View;

final class UserInfoClickListener implements View.OnClickListener {
    private UserInfoFormActivity activity;

    UserInfoClickListener(UserInfoFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideSoftInput(view);
        UserInfoFormActivity.submitUserInfo(this.activity);
    }
}
