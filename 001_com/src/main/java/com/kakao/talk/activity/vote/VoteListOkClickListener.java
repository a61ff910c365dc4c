/*
 * Dialog button listener for the already-checked notice. Its click does nothing, and the dialog is
 * left to close itself.
 */
package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

final class VoteListOkClickListener implements DialogInterface.OnClickListener {
    private final VoteListRequestHandler parent;
    VoteListOkClickListener(VoteListRequestHandler parent) { this.parent = parent; }
    @Override public void onClick(DialogInterface dialog, int id) {  }
}
