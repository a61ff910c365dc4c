/*
 * Click listener that holds a CallInformLayout, but its onClick body is empty, so a click runs no
 * code here.
 */
package com.kakao.talk.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class CallInformClickListener implements OnClickListener {
    final CallInformLayout innerLayout;

    CallInformClickListener(CallInformLayout innerLayout) {
        this.innerLayout = innerLayout;
    }

    @Override
    public final void onClick(View v) {
    }
}
