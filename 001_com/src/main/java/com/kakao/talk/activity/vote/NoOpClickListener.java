/*
 * Button handler with an empty body for the vote list's notice; pressing the button only closes
 * the dialog, as AlertDialog does by default.
 */
package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	final VoteListRequestTask owner;

	NoOpClickListener(VoteListRequestTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
