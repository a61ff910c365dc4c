/*
 * Click listener for a schedule row's status area. Unless the message's result type is 3, it opens
 * ScheduleListActivity, passing the item's chatId under scheduleIdExtra and the message's target
 * name under selectIdExtra. For result type 3 a click does nothing; that is the case in which
 * getView hides the status icon.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.scheduler.ScheduleListActivity;
import com.kakao.talk.db.model.CallResultMessage;

final class ScheduleItemClickListener implements OnClickListener {
    final Activity activity;
    final ScheduleMessageItem item;
    final CallResultMessage schedule;

    ScheduleItemClickListener(ScheduleMessageItem item, CallResultMessage schedule, Activity activity) {
        this.item = item;
        this.schedule = schedule;
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (this.schedule.getResultType() != 3) {
            Intent intent = new Intent(this.activity, ScheduleListActivity.class);
            intent.putExtra(ScheduleListActivity.scheduleIdExtra, this.item.chatId).putExtra(ScheduleListActivity.selectIdExtra, this.schedule.getTargetName());
            this.activity.startActivity(intent);
        }
    }
}
