/*
 * Adds an isShowing check to Toast by recording the time of show(); a toast counts as showing for
 * a fixed one second afterwards, and cancel() clears that at once.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast {
    private long SHOWING_LENGTH;
    private long shownAt;

    public CustomToast(Context context) {
        super(context);
        this.SHOWING_LENGTH = 1000; //1sec
    }

    @Override
    public void cancel() {
        super.cancel();
        this.shownAt = 0;
    }

    public boolean isShowing() {
        // shownAt starts at 0 and cancel resets it, so a toast is reported as not showing before
        // its first show and after cancel.
        if (this.shownAt + this.SHOWING_LENGTH > System.currentTimeMillis()) {
            return true;
        }
        return false;
    }

    @Override
    public void show() {
        super.show();
        this.shownAt = System.currentTimeMillis();
    }
}
