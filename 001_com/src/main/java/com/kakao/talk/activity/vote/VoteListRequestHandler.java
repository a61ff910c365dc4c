/*
 * Handles the reply to a vote list request for one voteId. onSuccess feeds the reply to
 * applyResponse and then refreshes the list. onResponse shows a notice that cannot be cancelled
 * and refreshes the list again.
 */
package com.kakao.talk.activity.vote;

import android.app.AlertDialog;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.R;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class VoteListRequestHandler extends ApiResponseHandler {
    private final VoteListActivity activity;
    private final long voteId;

    VoteListRequestHandler(VoteListActivity activity, long voteId) {
        super(true);
        this.activity = activity;
        this.voteId = voteId;
    }

    @Override
    public boolean onSuccess(ResponseParser result) {
        ReadableObject resultObj = (ReadableObject)result;
        // When the returned state is dirty, only the empty view and the rows are refreshed.
        // Otherwise voteId is stored as selectedVoteId before the refresh, and the list then
        // scrolls to the selection.
        VoteItemState vote = this.activity.applyResponse(resultObj, false);
        if (vote.dirty) {
            this.activity.updateEmptyView();
            this.activity.adapter.notifyDataSetChanged();
        } else {
            this.activity.selectedVoteId = this.voteId;
            this.activity.adapter.notifyDataSetChanged();
            this.activity.scrollToSelected();
        }

        return super.onSuccess(resultObj);
    }

    @Override
    public void onResponse(ReadableObject resultObject) {
        super.onResponse(resultObject);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activity);
        builder
            .setMessage(R.string.message_for_already_checked)
            .setPositiveButton(R.string.OK, new VoteListOkClickListener(this))
            .setCancelable(false);
        builder.show();
        this.activity.adapter.notifyDataSetChanged();
    }
}
