/*
 * A tap on the record bar asks the video recording activity to prepare its recorder.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordBarClickListener implements android.view.View.OnClickListener {
    final RecordActivity recordActivity;

    RecordBarClickListener(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    public final void onClick(View view) {
        this.recordActivity.prepareRecorder();
    }
}
