/*
 * Callback run after the vote reload that re-enables the reply button of the confirming listener's
 * view holder.
 */
package com.kakao.talk.activity.vote;

final class EnableSubmitRunnable implements Runnable {
	final ConfirmDialogListener owner;

	EnableSubmitRunnable(ConfirmDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.viewHolder.replyButton.setEnabled(true);
	}
}
