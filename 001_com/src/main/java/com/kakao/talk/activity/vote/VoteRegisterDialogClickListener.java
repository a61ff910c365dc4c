/*
 * Dialog button listener for the vote form. Its click does nothing, whichever button is pressed.
 */
package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

final class VoteRegisterDialogClickListener implements DialogInterface.OnClickListener {
    private final VoteRegisterActivity activity;
    VoteRegisterDialogClickListener(VoteRegisterActivity activity) { this.activity = activity; }
    public void onClick(DialogInterface dialog, int which) { }
}
