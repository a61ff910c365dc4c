/*
 * Response handler for the vote list request. A result is applied to the activity before the base
 * handler runs; a server response refreshes the adapter and shows a notice; an error refreshes the
 * adapter before the base error display. With showProgress set, each of these paths ends the
 * list's loading state.
 */
package com.kakao.talk.activity.vote;

import com.kakao.talk.R;
import android.app.AlertDialog;
import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class VoteListRequestTask extends ApiResponseHandler {
	final boolean showProgress;
	final VoteListActivity activity;

	VoteListRequestTask(VoteListActivity activity, boolean progress) {
		super(true);
		this.activity = activity;
		showProgress = progress;
	}

	@Override
	public final boolean onResult(ResponseParser parser) {
		// Votes are updated before the base handler sees the
		// result.
		ReadableObject object = (ReadableObject)parser;
		activity.applyResponse(object, false);
		if (showProgress) {
			activity.refreshListView.finishLoading();
		}
		return super.onResult(object);
	}

	@Override
	public final void onResponse(ReadableObject response) {
		activity.adapter.notifyDataSetChanged();
		if (showProgress) {
			activity.refreshListView.finishLoading();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
		// Being non-cancelable, the notice closes only through its single button.
		builder.setMessage(R.string.vote_list_request_on_response).setPositiveButton(R.string.api_level4_compatibility_post_url, new NoOpClickListener(this)).setCancelable(false);
		builder.show();
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		if (showProgress) {
			activity.refreshListView.finishLoading();
		}
		activity.adapter.notifyDataSetChanged();
		return super.showErrorMessage(msg);
	}
}
