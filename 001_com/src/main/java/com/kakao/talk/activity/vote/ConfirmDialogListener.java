package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final ActivityCallback owner;

	ConfirmDialogListener(ActivityCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is closed before the delete request, whose completion re-enables submitting.
		dialog.dismiss();
		owner.service.deleteVote(owner.vote.id, new EnableSubmitRunnable(this));
	}
}
