/*
 * Click listener that forwards every click, whatever view it came from, to
 * RecordAudioActivity.onSecondaryButtonClicked for the activity it was built with.
 */
package com.kakao.talk.activity.media;

import android.view.View;

final class RecordAudioSecondaryClickListener implements View.OnClickListener {
    final RecordAudioActivity activity;

    RecordAudioSecondaryClickListener(RecordAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        RecordAudioActivity.onSecondaryButtonClicked(this.activity);
    }
}
