/*
 * Handles the voter list request. A status that VoteHelper.handleError alerts on stops handling.
 * Otherwise onSuccess passes the reply to convertResult, which fills the activity's groups, sets
 * up the list widget with a VoterListAdapter and returns super.onSuccess. Any exception while
 * building the screen is logged, shown as an alert, and makes onSuccess return false.
 */
package com.kakao.talk.activity.vote;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.util.NotificationHelper;
import com.kakao.talk.widget.ExpandableListWidget;

/**
 * Handles the voter list reply by setting the title, adding the voters and building the expandable list.
 */
final class VoterListRequestHandler extends ApiResponseHandler {
    private final VoterListActivity activity;

    VoterListRequestHandler(VoterListActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override public boolean shouldHandleResult(int status, ResponseParser result) {
        ReadableObject resultObj = (ReadableObject)result;
        if (VoteHelper.handleError(status)) return false;
        return super.shouldHandleResult(status, resultObj);
    }

    @Override
    public boolean onSuccess(ResponseParser result) {
        return convertResult((ReadableObject)result);
    }

    /**
     * The reply supplies the title and the voters; addVoterGroups fills groupHeaders and
     * groupChildren, which the rows come from.
     */
    private boolean convertResult(ReadableObject resultObj) {
        String title = resultObj.getString(Constants.KEY_TITLE);
        try {
            // Must run before the adapter is built, because the adapter is handed groupHeaders and
            // groupChildren.
            VoterListActivity.addVoterGroups(this.activity, resultObj.getString(Constants.KEY_MEMBERS));
            // The title is applied only after addVoterGroups succeeds, so a failed parse leaves
            // the screen title unchanged.
            this.activity.setTitle(title);
            this.activity.listWidget = (ExpandableListWidget)activity.findViewById(R.id.friends_list);
            this.activity.listWidget.setBackgroundColor(activity.getResources().getColor(R.color.racing_flag));
            this.activity.listWidget.initailize(this.activity.activity, Visibility.Visible);

            VoterListAdapter listAdapter = new VoterListAdapter(this.activity, this.activity.activity, this.activity.groupHeaders, this.activity.groupChildren);
            this.activity.listWidget.setClickable(false);
            this.activity.listWidget.setAdapter(listAdapter);
            this.activity.listWidget.expandList();
            this.activity.listWidget.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            Logger.error(e);
            NotificationHelper.showAlert(R.string.error_message_for_vote);
            return false;
        }

        return super.onSuccess(resultObj);
    }
}
