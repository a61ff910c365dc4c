/*
 * Shows a per-second counter kept as an Integer tag on the time text view, then increments it.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;

final class RecordTimerHandler extends Handler {
    final RecordActivity recordActivity;

    RecordTimerHandler(RecordActivity recordActivity) {
        this.recordActivity = recordActivity;
    }

    public final void handleMessage(Message message) {
        // The tag must already hold an Integer; a null tag would throw here.
        int intValue = ((Integer) this.recordActivity.timeText.getTag()).intValue();
        // The current value is shown before incrementing, so a tag of 0 shows 0 and stores 1.
        this.recordActivity.timeText.setText(String.valueOf(intValue));
        this.recordActivity.timeText.setTag(Integer.valueOf(intValue + 1));
    }
}
