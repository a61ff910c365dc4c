/*
 * Runs on the looper it is given and takes upload progress as a Double in msg.obj, truncated to an
 * int (99.7 becomes 99). It does nothing while the controller has no bound holder.
 */
package com.kakao.talk.activity.chat.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressUpdateHandler extends Handler {
    final TransferProgressController controller;

    ProgressUpdateHandler(TransferProgressController controller, Looper mainLooper) {
        super(mainLooper);
        this.controller = controller;
    }

    public final void handleMessage(Message msg) {
        int percent = ((Double) msg.obj).intValue();
        if (this.controller.holder != null) {
            // 0 is View.VISIBLE. A hidden bar is rebuilt through updateProgress first. At 100 or
            // more the loading animation replaces the bar instead of setting its value.
            if (this.controller.holder.progressBar.getVisibility() != 0) {
                this.controller.updateProgress();
            }
            if (percent >= 100) {
                this.controller.showLoading();
                return;
            }
            this.controller.holder.progressBar.setProgress(percent);
        }
    }
}
