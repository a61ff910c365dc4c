/*
 * Dialog button listener that closes the vote list screen through the activity's wrapped activity,
 * whatever button id is reported.
 */
package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

final class VoteListFinishClickListener implements DialogInterface.OnClickListener {
    private final VoteListActivity activity;
    VoteListFinishClickListener(VoteListActivity activity) { this.activity = activity; }
    @Override public void onClick(DialogInterface dialog, int id) { this.activity.activity.finish(); }
}
