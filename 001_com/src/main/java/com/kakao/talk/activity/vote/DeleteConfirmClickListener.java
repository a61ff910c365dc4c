package com.kakao.talk.activity.vote;

import android.app.AlertDialog;
import android.view.View;
import com.kakao.talk.R;

/**
 * The Class DeleteConfirmClickListener.
 */
final class DeleteConfirmClickListener implements View.OnClickListener {
	
	/**
	 * Instantiates a new delete confirm click listener.
	 *
	 * @param activity the activity
	 * @param holder the holder
	 * @param item the item
	 */
	DeleteConfirmClickListener(VoteListActivity activity, VoteViewHolder holder, Vote item) {
		this.activity = activity;
		this.viewHolder = holder;
		this.item = item;
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The reply button stays disabled while the dialog is up. The dialog cannot be cancelled,
		// so one of its buttons must be pressed, and the cancel button re-enables it.
		viewHolder.replyButton.setEnabled(false);
		new AlertDialog.Builder(activity.activity).setTitle(R.string.str_cancel_vote).setMessage(R.string.message_delete_vote)
				.setCancelable(false).setPositiveButton(R.string.location_settings_on_create_dialog, new ConfirmDialogListener(this))
				.setNegativeButton(R.string.cancel, new CancelDeleteClickListener(this)).show();
	}
	
	/** The holder. */
	final VoteViewHolder viewHolder;
	/** The item. */
	final Vote item;
	/** The activity. */
	final VoteListActivity activity;
}
