/*
 * On confirmation, dismisses the dialog and reloads the vote by the owner's item id; once loaded,
 * EnableSubmitRunnable turns the owner's reply button back on.
 */
package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final DeleteConfirmClickListener owner;

	ConfirmDialogListener(DeleteConfirmClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.activity.loadVoteWithCallback(owner.item.id, new EnableSubmitRunnable(this));
	}
}
