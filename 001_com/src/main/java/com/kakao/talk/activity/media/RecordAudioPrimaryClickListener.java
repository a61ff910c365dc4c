/*
 * Click listener that forwards every click, whatever view it came from, to
 * RecordAudioActivity.onPrimaryButtonClicked for the activity it was built with.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordAudioPrimaryClickListener implements View.OnClickListener {
    final RecordAudioActivity activity;

    RecordAudioPrimaryClickListener(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RecordAudioActivity.onPrimaryButtonClicked(this.activity);
    }
}
