package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

/**
 * The Class ErrorDialogClickListener.
 */
final class ErrorDialogClickListener implements DialogInterface.OnClickListener {

	/**
	 * Instantiates a new error dialog click listener.
	 *
	 * @param handler the handler
	 */
	ErrorDialogClickListener(VoteListHandler handler) {
		// onClick is empty: an AlertDialog button dismisses its dialog by itself, so pressing OK
		// only closes the notice.
		super();
		this.handler = handler;
	}


	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {}
	
	/** The handler. */
	final VoteListHandler handler;
}
