/*
 * Click listener set on each voter row. Its click does nothing.
 */
package com.kakao.talk.activity.vote;

import android.view.View;

final class VoterChildClickListener implements View.OnClickListener {
    private final VoterListAdapter adapter;

    VoterChildClickListener(VoterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) { }
}
