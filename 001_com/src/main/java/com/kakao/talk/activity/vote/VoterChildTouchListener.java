/*
 * Touch listener set on each voter row. It consumes every touch, so the row's own touch and click
 * handling do not run.
 */
package com.kakao.talk.activity.vote;

import android.view.MotionEvent;
import android.view.View;

final class VoterChildTouchListener implements View.OnTouchListener {
    private final VoterListAdapter adapter;
    VoterChildTouchListener(VoterListAdapter adapter) { this.adapter = adapter; }
    @Override public boolean onTouch(View v, MotionEvent event) { return true; }
}
