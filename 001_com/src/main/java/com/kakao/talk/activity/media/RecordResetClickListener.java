/*
 * A reset tap stops all recording and playback in the video recording activity.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordResetClickListener implements android.view.View.OnClickListener {
    final RecordActivity recordActivity;

    RecordResetClickListener(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    public final void onClick(View view) {
        this.recordActivity.stopAll();
    }
}
