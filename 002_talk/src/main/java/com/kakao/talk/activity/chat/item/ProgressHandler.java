/*
 * Handler on a given looper that applies progress values to a sending item's progress bar, and
 * skips updates while the item has no view holder.
 */
package com.kakao.talk.activity.chat.item;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler {
    private SendingItem parent;

    ProgressHandler(SendingItem parent, Looper looper) {
        super(looper);
        this.parent = parent;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a Double, truncated to int; a hidden bar first gets updateProgress, and
        // values of 100 or more call showFailed instead of setting the bar.
        int progress = ((Double) msg.obj).intValue();
        if (parent.holder != null) {
            if (parent.holder.progress.getVisibility() != View.VISIBLE)
                parent.updateProgress();
            if (progress >= 100)
                parent.showFailed();
            else
                parent.holder.progress.setProgress(progress);
        }
    }
}
