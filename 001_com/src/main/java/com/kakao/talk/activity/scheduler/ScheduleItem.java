/*
 * A schedule entry for the schedule list. It is built either as a blank entry starting now or from
 * a server JSON object. Through ExpandableItem it exposes its name for display, sorting and
 * filtering.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.config.Constants;
import com.kakao.talk.widget.ExpandableItem;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScheduleItem implements ExpandableItem {
    public int attendance;
    public int count;
    public String description;
    public int flags;
    public int kind;
    public String location;
    public String name;
    public String owner;
    public int response;
    public Date startTime;
    public Date alarmTime;
    public long timestamp;
    public String title;
    public boolean checked;
    final ScheduleListActivity activity;

    /**
     * Blank entry: checked ends up true (the false assignment is overwritten), and startTime is
     * the current moment. All other fields keep their defaults.
     */
    public ScheduleItem(final ScheduleListActivity activity) {
        this.checked = false;
        this.activity = activity;
        this.checked = true;
        this.startTime = new Date(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Only the start time is required: getLong throws JSONException if it is missing. The opt*
     * reads fall back to "" or 0.
     */
    public ScheduleItem(final ScheduleListActivity activity, final JSONObject jsonObject) throws JSONException {
        this.checked = false;
        this.activity = activity;
        this.name = jsonObject.optString(Constants.NAME);
        this.timestamp = jsonObject.optLong(Constants.TIMESTAMP);
        this.title = jsonObject.optString(Constants.TITLE);
        this.owner = jsonObject.optString(Constants.OWNER);
        this.description = jsonObject.optString(Constants.DESCRIPTION);
        this.location = jsonObject.optString(Constants.LOCATION);
        // The server sends seconds, so the value is scaled to milliseconds: 90 becomes 90000.
        this.startTime = new Date(1000L * jsonObject.getLong(Constants.START_TIME));
        this.kind = jsonObject.optInt(Constants.KIND);
        // optLong yields 0 for a missing key, so a missing, zero or negative alarm time leaves
        // alarmTime null.
        if (jsonObject.optLong(Constants.ALARM_TIME) > 0L) {
            this.alarmTime = new Date(1000L * jsonObject.getLong(Constants.ALARM_TIME));
        }
        else {
            this.alarmTime = null;
        }
        this.count = jsonObject.optInt(Constants.COUNT);
        this.attendance = jsonObject.optInt(Constants.ATTENDANCE);
        this.response = jsonObject.optInt(Constants.RESPONSE);
        this.flags = jsonObject.optInt(Constants.FLAGS);
    }

    @Override // com.kakao.talk.widget.ExpandableItem
    public final long getId() {
        // Every item reports id 0, so ids can't tell items apart.
        return 0L;
    }

    @Override // com.kakao.talk.widget.ExpandableItem
    public final String getName() {
        return this.name;
    }

    @Override // com.kakao.talk.widget.ExpandableItem
    public final String getPhoneticNameForSorting() {
        // Sorting and sub-filtering both use the raw name, the same value getName returns.
        return this.getName();
    }

    @Override // com.kakao.talk.widget.ExpandableItem
    public final String getSubFilterName() {
        return this.getName();
    }
}
