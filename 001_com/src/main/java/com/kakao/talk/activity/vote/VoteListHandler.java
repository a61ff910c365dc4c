/*
 * Handles the reply to a vote list request: on success the parsed data goes to applyResponse with
 * true, on failure a non-cancellable expired-vote dialog is shown, and on an error message the
 * adapter is refreshed before the base handling. Each of these paths first ends the pull-loading
 * animation, because showProgress is fixed to true.
 */
package com.kakao.talk.activity.vote;

import android.app.AlertDialog;
import android.os.Message;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

/**
 * The Class VoteListHandler.
 */
final class VoteListHandler extends ApiResponseHandler {
	
	/**
	 * Instantiates a new vote list handler.
	 *
	 * @param activity the activity
	 */
	VoteListHandler(VoteListActivity activity) {
		super(true);
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onSuccess(com.kakao.talk.net.ResponseParser)
	 */
	@Override
	public boolean onSuccess(final ResponseParser parser) {
		// The parser must be a ReadableObject; any other type throws ClassCastException here.
		final ReadableObject data = (ReadableObject) parser;
		if (showProgress) {
			activity.refreshListView.finishLoading();
		}
		// Passing true marks this as the list response; RefreshHandler passes false for the same
		// call.
		activity.applyResponse(data, true);
		return super.onSuccess(data);
	}

	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#onFailure(com.kakao.skeleton.json.ReadableObject)
	 */
	@Override
	public void onFailure(final ReadableObject data) {
		if (showProgress)
			activity.refreshListView.finishLoading();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
		// The back key can't close this dialog; the OK button's listener does nothing itself, so
		// pressing it only dismisses the dialog.
		builder.setMessage(R.string.talk_vote_noti_expired_vote).setPositiveButton(R.string.ok, new ErrorDialogClickListener(this)).setCancelable(false);
		builder.show();	}
	
	/* (non-Javadoc)
	 * @see com.kakao.talk.net.ApiResponseHandler#showErrorMessage(android.os.Message)
	 */
	@Override
	public boolean showErrorMessage(final Message msg) {
		if (showProgress)
			activity.refreshListView.finishLoading();
		// Rows are redrawn and the empty view updated even though no new data arrived.
		activity.adapter.notifyDataSetChanged();
		
		return super.showErrorMessage(msg);
	}
	
	/** The activity. */
	final VoteListActivity activity;
	
	/** The show progress. */
	final boolean showProgress = true;
}
