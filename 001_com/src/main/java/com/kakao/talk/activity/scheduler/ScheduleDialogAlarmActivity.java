package com.kakao.talk.activity.scheduler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;


/**
 * Alarm picker of the schedule register screen, shown as a dialog. It offers the reminder types
 * with the current one (alarmMinutesExtra) checked, and returns the chosen minutes and label
 * (alarmMinutesExtra, alarmLabelExtra) with RESULT_OK. Leaving the dialog cancels.
 */
public class ScheduleDialogAlarmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ReminderType[] types = ReminderType.values();
        int current = getIntent().getIntExtra(ScheduleRegisterActivity.alarmMinutesExtra, -1);
        String[] labels = new String[types.length];
        int checked = -1;
        for (int i = 0; i < types.length; i++) {
            labels[i] = types[i].label;
            if (types[i].minutes == current) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra(ScheduleRegisterActivity.alarmMinutesExtra, types[which].minutes);
                        data.putExtra(ScheduleRegisterActivity.alarmLabelExtra, types[which].label);
                        setResult(RESULT_OK, data);
                        dialog.dismiss();
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }
}
