/*
 * Turns the server's attendance reply into the attendance screen's list, or closes that screen
 * when the reply can't be used. The reply arrives in onSuccess, which hands it to convertResult.
 * convertResult fills the AttendanceListActivity's header and child data through
 * populateAttendance, then sets up the ExpandableListWidget with those collections. The base
 * handler's onResponse hook closes the wrapped activity.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import com.kakao.talk.widget.ExpandableListWidget;

import org.json.JSONException;

final class AttendanceListCallback extends ApiResponseHandler {
    final AttendanceListActivity activity;

    AttendanceListCallback(final AttendanceListActivity activity) {
        super(true);
        this.activity = activity;
    }

    /**
     * Parsing must come first: the adapter built below reads the headerItems and childItemGroups
     * that populateAttendance filled in. The base onSuccess result is returned even when parsing
     * failed.
     */
    private boolean convertResult(final ReadableObject readableObject) {
        String attendanceList = readableObject.getString(Constants.ATTENDANCE_LIST);
        try {
            AttendanceListActivity.populateAttendance(this.activity, attendanceList);
            // The widget is initialised with this state, so the field must be set before
            // initailize is called.
            this.activity.state = Visibility.Visible;
            this.activity.listWidget = (ExpandableListWidget) this.activity.findViewById(R.id.group_listview);
            this.activity.listWidget.setBackgroundColor(this.activity.getResources().getColor(R.color.chat_list_bg_color));
            this.activity.listWidget.setShowSearchBox(true);
            this.activity.listWidget.setSearchViewHint(R.string.desc_for_search);
            this.activity.listWidget.initailize(this.activity.activity, this.activity.state);
            AttendanceListAdapter attendanceListAdapter = new AttendanceListAdapter(this.activity, this.activity.activity, this.activity.headerItems, this.activity.childItemGroups);
            this.activity.listWidget.setClickable(false);
            this.activity.listWidget.setAdapter(attendanceListAdapter);
            // The list is expanded only after the adapter is attached, so every group starts open.
            this.activity.listWidget.expandList();
            this.activity.listWidget.getAdapter().notifyDataSetChanged();
        } catch (JSONException e) {
            Logger.d(e);
            this.activity.activity.finish();
        }
        return super.onSuccess((ResponseParser)readableObject);
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final boolean onSuccess(final com.kakao.talk.net.ResponseParser responseParser) {
        return this.convertResult((ReadableObject)responseParser);
    }

    @Override // com.kakao.talk.net.ApiResponseHandler
    public final void onResponse(final ReadableObject readableObject) {
        // Any reply routed to this hook closes the attendance screen.
        this.activity.activity.finish();
    }
}
