package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

/**
 * The Class DialogDismissListener.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	
	/**
	 * Instantiates a new dialog dismiss listener.
	 *
	 * @param activity the activity
	 */
	DialogDismissListener(VoteListActivity activity) {
		super();
		this.activity = activity;
		// The listener field is final and set to null here, so onClick only ever dismisses the
		// dialog.
		this.listener = null;
	}


	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The dialog is dismissed first, before any forwarded listener would run.
		dialog.dismiss();
		if (listener != null)
			listener.onClick(dialog, which);
		
	}
	
	/** The listener. */
	final DialogInterface.OnClickListener listener;
	/** The activity. */
	final VoteListActivity activity;
}
