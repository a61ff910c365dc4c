/*
 * A save tap stops the video recorder, ending the capture.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordSaveClickListener implements android.view.View.OnClickListener {
    final RecordActivity recordActivity;

    RecordSaveClickListener(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    public final void onClick(View view) {
        this.recordActivity.stopRecorder();
    }
}
