/*
 * Click listener set on each voter section header. Its click does nothing.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class VoterGroupClickListener implements View.OnClickListener {
    private final VoterListAdapter adapter;

    VoterGroupClickListener(VoterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) { }
}
