/*
 * Callback given to the profile refresh after an image upload succeeds. When the refresh runs it,
 * it dismisses the upload's progress dialog.
 */
package com.kakao.talk.activity.setting;

final class ProfileHideProgressRunnable implements Runnable {
    final ProfileUpdateRequestHandler handler;

    ProfileHideProgressRunnable(ProfileUpdateRequestHandler profileUpdateRequestHandler) {
        this.handler = profileUpdateRequestHandler;
    }

    @Override
    public final void run() {
        this.handler.activity.dialogHelper.dismissProgress();
    }
}
