/*
 * Negative-button handler of the resend dialog: it animates the clicked view's tag, which must be
 * a View, with a slide and fade, passing SentStatusHandler to the animation.
 */
package com.kakao.talk.plusfriend;

import android.content.DialogInterface;
import android.view.View;

final class ResendCancelListener implements DialogInterface.OnClickListener {

    final MessageDeleteClickListener listener;
    final View view;

    ResendCancelListener(MessageDeleteClickListener listener, View v) {
        this.listener = listener;
        view = v;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewAnimator.animateSlideFade((View) view.getTag(), new SentStatusHandler(this));
    }

}
