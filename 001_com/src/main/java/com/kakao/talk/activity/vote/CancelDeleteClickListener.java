package com.kakao.talk.activity.vote;

import android.content.DialogInterface;

/**
 * The Class CancelDeleteClickListener.
 */
final class CancelDeleteClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * Instantiates a new cancel delete click listener.
	 *
	 * @param parent the parent
	 */
	CancelDeleteClickListener(DeleteConfirmClickListener parent) {
		this.parent = parent;
	}


	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This restores the reply button that DeleteConfirmClickListener disabled. The dialog
		// itself closes on its own.
		parent.viewHolder.replyButton.setEnabled(true);
	}
	
	/** The parent. */
	final DeleteConfirmClickListener parent;
}
