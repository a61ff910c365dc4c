/*
 * Form for creating or editing a chat room schedule, where the mode extra picks the case: 100 is
 * register and 102 is modify. onCreate builds a time zone list, sorted, from two string arrays and
 * picks the device zone or a fallback index. It then binds the fields with length limits and
 * defaults. In modify mode bindIntentData fills the form from the intent extras and attaches text
 * watchers and a check listener, each given the loaded values. startCalendar holds the chosen
 * start; the pickers, the alarm check in onActivityResult and the request methods read the form,
 * with timeZoneId as the selected zone.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ScheduleRegisterActivity extends BaseActivity {

    public static final String modeExtra = com.kakao.talk.config.Constants.MODE;
    public static final String eventIdExtra = com.kakao.talk.config.Constants.EVENT_ID;
    public static final String titleExtra = com.kakao.talk.config.Constants.TITLE;
    public static final String startAtExtra = com.kakao.talk.config.Constants.START_AT;
    public static final String timeZoneExtra = com.kakao.talk.config.Constants.TIME_ZONE;
    public static final String memoExtra = com.kakao.talk.config.Constants.MEMO;
    public static final String placeExtra = com.kakao.talk.config.Constants.PLACE;
    public static final String endAtExtra = com.kakao.talk.config.Constants.END_AT;
    public static final String allDayExtra = com.kakao.talk.config.Constants.ALL_DAY;
    public static final String attendeeCountExtra = com.kakao.talk.config.Constants.ATTENDEE_COUNT;
    public static final String guestCountExtra = com.kakao.talk.config.Constants.GUEST_COUNT;
    public static final String parcelableExtra = com.kakao.talk.config.Constants.SCHEDULE_DATA;
    public static final String alarmMinutesExtra = com.kakao.talk.config.Constants.ALARM_MINUTES;
    public static final String alarmLabelExtra = com.kakao.talk.config.Constants.ALARM_LABEL;
    public static final String typeExtra = com.kakao.talk.config.Constants.TYPE;

    /**
     * Start date and time in the device zone; in modify mode endCalendar gets the same fields.
     */
    Calendar startCalendar;
    Calendar endCalendar;
    /**
     * Position in the sorted zones array; it is also the checked row of the time zone dialog.
     */
    int zoneIndex;
    private String timeZoneName;
    String timeZoneId;
    /**
     * Minutes before the start at which the alarm fires; it defaults to TYPE5.
     */
    int alarmMinutes;

    long eventId;
    long scheduleId;
    long[] scheduleIds;
    int mode;

    /**
     * Attendee plus guest count, read only in modify mode; a positive total locks the all-day
     * checkbox.
     */
    private int attendeeCount = 0;
    private int guestCount = 0;
    int totalCount = 0;
    boolean timeChanged = false;

    TimeZoneItem[] zones;

    String originalTitle;
    String originalLocation;
    String originalMemo;
    String originalTimeZone;
    /**
     * Stays -1 unless modify mode supplies a type.
     */
    int scheduleType = -1;
    String[] zoneNames;
    private String[] zoneIds;

    EditText titleEdit;
    EditText locationEdit;
    EditText memoEdit;

    Button startDateButton;
    Button startTimeButton;
    private Button timeButton;
    private Button repeatButton;
    private Button alarmButton;
    TextView alarmText;
    TextView timeZoneText;
    Button saveButton;
    CheckBox allDayCheckBox;


    final void showToast(int resourceId) {
        Toast toast = Toast.makeText(activity, resourceId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    /**
     * Maps a server error code to a message. "-1003" gives title too long, "-402" gives unknown
     * host, and any other code, null included, gives the generic edit error.
     */
    public static String getErrorMessage(String code) {
        if ("-1003".equals(code)) {
            return GlobalApplication.getInstance2().getString(com.kakao.talk.R.string.message_for_error_schedule_title_too_long);
        } else if ("-402".equals(code)) {
            return GlobalApplication.getInstance2().getString(com.kakao.talk.R.string.message_for_error_unkown_host);
        }
        return GlobalApplication.getInstance2().getString(com.kakao.talk.R.string.message_for_error_schedule_edit);
    }

    /**
     * Sends the current field texts; timeZoneId must be set, which onCreate always does through
     * the match loop or the fallback.
     */
    void requestRegister(String chatRoomId, String startAt, String alarmAt, String allDay) {
        com.kakao.talk.url.ApiClient.registerSchedule(new CreateResultCallback(this, chatRoomId), String.valueOf(chatRoomId),
                titleEdit.getText().toString(), memoEdit.getText().toString(), locationEdit.getText().toString(),
                timeZoneId.toString(), startAt.toString(), alarmAt.toString(), allDay.toString());
    }

    void requestModify(String chatRoomId, String scheduleEventId, String startAt, String alarmAt, String allDay) {
        com.kakao.talk.url.ApiClient.modifySchedule(new UpdateResultCallback(this, chatRoomId), chatRoomId.toString(),
                String.valueOf(scheduleEventId), titleEdit.getText().toString(), memoEdit.getText().toString(),
                locationEdit.getText().toString(), timeZoneId.toString(), startAt.toString(), alarmAt.toString(),
                allDay.toString());
    }

    /**
     * Returns false only when all seven texts equal the given ones and the checkbox agrees with
     * allDay. allDay 0 expects unchecked, 1 expects checked, and any other value, such as the -1
     * default, ignores the box. Example: texts equal, allDay 1, box unchecked gives true.
     */
    boolean isChanged(String title, String date, String time, String timeZone, String location, String alarm,
            int allDay, String memo) {
        if (titleEdit.getText().toString().equals(title) && startDateButton.getText().toString().equals(date)
                && startTimeButton.getText().toString().equals(time) && timeZoneText.getText().toString().equals(timeZone)
                && locationEdit.getText().toString().equals(location) && alarmText.getText().toString().equals(alarm)
                && memoEdit.getText().toString().equals(memo)) {
            if (allDay == 0) {
                if (allDayCheckBox.isChecked()) {
                    return true;
                }
            } else if (allDay == 1 && !allDayCheckBox.isChecked()) {
                return true;
            }
            return false;
        }
        return true;
    }

    void showDatePicker() {
        int year = startCalendar.get(Calendar.YEAR);
        int month = startCalendar.get(Calendar.MONTH);
        int day = startCalendar.get(Calendar.DAY_OF_MONTH);
        // The dialog opens on startCalendar's date and is titled with it formatted.
        String title = ScheduleDateFormatter.formatDateTime(getApplicationContext(), startCalendar);
        DatePickerDialog dialog = new ScheduleDatePickerDialog(this, this, new DatePickerListener(this), year, month, day);
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * Strict comparison, so a time equal to now is not in the future.
     */
    static boolean isFuture(long time) {
        Calendar current = Calendar.getInstance();
        long currentTime = current.getTimeInMillis();
        return (currentTime < time);
    }

    void showTimePicker() {
        int hour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int minute;
        // In register mode the picker opens on the hour until the time has been changed; modify
        // mode always shows the stored minute.
        if (!isModifyMode()) {
            minute = 0;
            // a new schedule starts on the hour until the time has been changed
            if (timeChanged) {
                minute = startCalendar.get(Calendar.MINUTE);
            }
        } else {
            minute = startCalendar.get(Calendar.MINUTE);
        }
        String title = ScheduleDateFormatter.formatTime(getApplicationContext(), startCalendar);
        TimePickerDialog dialog = new ScheduleTimePickerDialog(this, this, new TimePickerListener(this), hour, minute,
                DateFormat.is24HourFormat(getApplicationContext()));
        dialog.setTitle(title);
        dialog.show();
    }

    void showTimeZoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.schedule_register_show_time_zone_dialog_2);
        // The clone only supplies an array of the right length, which assumes zoneNames and
        // zoneIds are the same length. Each entry is then overwritten with the offset label and
        // name of the sorted zone, so the rows follow the sorted order and line up with zoneIndex.
        CharSequence[] items = (CharSequence[]) zoneNames.clone();
        for (int i = 0; i < zones.length; i++) {
            items[i] = zones[i].offsetLabel + zones[i].name;
        }
        builder.setSingleChoiceItems(items, zoneIndex, new TimeZoneSelectListener(this));
        builder.setPositiveButton(R.string.schedule_register_show_time_zone_dialog, new DismissDialogListener(this));
        builder.setNegativeButton(R.string.phone_number_show_confirm_dialog, new NoOpDialogListener(this));
        builder.create().show();
    }

    final boolean isModifyMode() {
        // Read from the intent on every call; the -1 default matches neither 100 nor 102.
        return getIntent().getIntExtra(modeExtra, -1) == 102;
    }

    boolean isRegisterMode() {
        return getIntent().getIntExtra(modeExtra, -1) == 100;
    }

    private void bindIntentData() {
        if (!isModifyMode()) {
            return;
        }
        mode = 102;

        eventId = getIntent().getLongExtra(eventIdExtra, -1);
        String title = getIntent().getStringExtra(titleExtra);
        String timeZoneId = getIntent().getStringExtra(timeZoneExtra);
        int allDay = getIntent().getIntExtra(allDayExtra, -1);
        long startAt = getIntent().getLongExtra(startAtExtra, -1);
        long endAt = getIntent().getLongExtra(endAtExtra, -1);
        int type = getIntent().getIntExtra(typeExtra, -1);
        String memo = getIntent().getStringExtra(memoExtra);
        String location = getIntent().getStringExtra(placeExtra);

        scheduleType = getIntent().getIntExtra(typeExtra, -1);
        attendeeCount = getIntent().getIntExtra(attendeeCountExtra, 0);
        guestCount = getIntent().getIntExtra(guestCountExtra, 0);

        titleEdit.setText(title);
        locationEdit.setText(memo);
        memoEdit.setText(location);

        if (allDay == 1) {
            allDayCheckBox.setChecked(true);
        } else {
            allDayCheckBox.setChecked(false);
        }

        // The start's year, month, day, hour and minute are read in the schedule's own zone. The
        // same wall-clock fields are then set in the device zone. Example: an instant at 00:00 UTC
        // with a zone nine hours ahead reads 09:00, and the form shows 09:00 local. An unknown
        // zone id makes TimeZone.getTimeZone return GMT.
        Date sd = new Date(startAt);
        startCalendar.setTime(sd);
        startCalendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));

        int y = startCalendar.get(Calendar.YEAR);
        int m = startCalendar.get(Calendar.MONTH);
        int d = startCalendar.get(Calendar.DAY_OF_MONTH);
        int hh = startCalendar.get(Calendar.HOUR_OF_DAY);
        int mm = startCalendar.get(Calendar.MINUTE);

        startCalendar.setTimeZone(TimeZone.getTimeZone(Time.getCurrentTimezone()));
        startCalendar.set(y, m, d, hh, mm, 0);
        endCalendar.set(y, m, d, hh, mm, 0);

        String startDateText = ScheduleDateFormatter.formatDateTime(getApplicationContext(), startCalendar);
        String startTimeText = ScheduleDateFormatter.formatTime(getApplicationContext(), startCalendar);

        startDateButton.setText(startDateText);
        startTimeButton.setText(startTimeText);

        if (endAt > 0) {
            // The alarm lead time is the gap between startAt and endAt in minutes. Example: 10:00
            // and 09:30 give 30.
            alarmMinutes = (int) (startAt - endAt) / 1000 / 60;
        } else {
            alarmMinutes = 0;
        }
        // The label changes only when a ReminderType has exactly these minutes; otherwise
        // alarmText keeps the TYPE5 label set in onCreate.
        for (ReminderType r : ReminderType.values()) {
            if (r.minutes == alarmMinutes) {
                alarmText.setText(r.label);
                break;
            }
        }

        String alarmLabel = alarmText.getText().toString();

        // 타임존 지역 설정
        for (int i = 0; i < zones.length; i++) {
            if (zones[i].id.equals(timeZoneId)) {
                zoneIndex = i;
                timeZoneName = zones[zoneIndex].name;
                this.timeZoneId = zones[zoneIndex].id;
                break;
            }
        }
        timeZoneText.setText(timeZoneName);
        String resultTemp = timeZoneName;
        totalCount = attendeeCount + guestCount;
        if (totalCount > 0) {
            allDayCheckBox.setClickable(false);
        }
        // Save starts disabled in modify mode and is enabled only through the listeners below.
        saveButton.setEnabled(false);
        saveButton.setText(com.kakao.talk.R.string.label_for_save);

        // Every listener gets the same snapshot of the loaded values, so each compares against the
        // original schedule and not against the last edit.
        titleEdit.addTextChangedListener(new SubmitEnableTextWatcher(this, title, startDateText, startTimeText, resultTemp, memo, alarmLabel, allDay, location));
        startDateButton.addTextChangedListener(new ScheduleStartDateWatcher(this, title, startDateText, startTimeText, resultTemp, memo, alarmLabel, allDay, location));
        startTimeButton.addTextChangedListener(new ScheduleStartTimeWatcher(this, title, startDateText, startTimeText, resultTemp, memo, alarmLabel, allDay, location));
        timeZoneText.addTextChangedListener(new ScheduleTimeZoneWatcher(this, title, startDateText, startTimeText, resultTemp, memo, alarmLabel, allDay, location));
        locationEdit.addTextChangedListener(new ScheduleLocationWatcher(this, title, startDateText, startTimeText, resultTemp, memo, alarmLabel, allDay, location));
        alarmText.addTextChangedListener(new ScheduleAlarmWatcher(this, title, startDateText, startTimeText, resultTemp, memo, alarmLabel, allDay, location));
        allDayCheckBox.setOnCheckedChangeListener(new ScheduleCheckChangeListener(this, title, startDateText, startTimeText, resultTemp, memo, alarmLabel, allDay, location));
        memoEdit.addTextChangedListener(new ScheduleMemoWatcher(this, title, startDateText, startTimeText, resultTemp, memo, alarmLabel, allDay, location));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.kakao.talk.R.layout.activity_scheduler_register);
        this.sendRequest("LocaleReceiver.NOTIFICATION_LOCALE_CHANGED", new FinishMessageHandler(this));

        scheduleId = getIntent().getLongExtra(ScheduleListActivity.scheduleIdExtra, -1);
        scheduleIds = getIntent().getLongArrayExtra(ScheduleListActivity.idListExtra);

        // Two separate calendars, so moving the start does not move endCalendar.
        startCalendar = ScheduleDateFormatter.getDefaultStartTime();
        endCalendar = ScheduleDateFormatter.getDefaultStartTime();
        alarmMinutes = ReminderType.TYPE5.minutes;
        mode = 100;

        zoneNames = getResources().getStringArray(com.kakao.talk.R.array.default_schedule_time_zone_name);
        zoneIds = getResources().getStringArray(com.kakao.talk.R.array.default_schedule_time_zone_id);

        // One TimeZoneItem per zone id, holding offset, label, display name and id; zoneNames is
        // indexed in step with zoneIds.
        zones = new TimeZoneItem[zoneIds.length];
        for (int i = 0; i < zoneIds.length; i++) {
            int offset = ScheduleDateFormatter.getTimeZoneOffset(zoneIds[i]);
            int rawOffset = ScheduleDateFormatter.getTimeZoneOffset(zoneIds[i]);
            // Hours and minutes come from the offset in milliseconds. Example: +19800000 gives
            // "(GMT+5:30)". For -12600000, hours is -3 and minutes is -210 % 60 = -30; both are
            // negated to give "(GMT-3:30)".
            int hours = rawOffset / 1000 / 60 / 60;
            int minutes = rawOffset / 1000 / 60 % 60;
            String label;
            if (rawOffset > 0) {
                label = "(GMT+" + hours + ":" + String.format("%02d", minutes) + ")";
            } else {
                label = "(GMT-" + String.format("%d", hours * -1) + ":" + String.format("%02d", minutes * -1) + ")";
            }
            zones[i] = new TimeZoneItem(offset, label, zoneNames[i], zoneIds[i]);
        }
        // Sorts by TimeZoneItem's own ordering; every later index refers to the sorted array.
        Arrays.sort(zones);

        for (int i = 0; i < zones.length; i++) {
            if (zones[i].id.equals(Time.getCurrentTimezone())) {
                zoneIndex = i;
                timeZoneName = zones[zoneIndex].name;
                this.timeZoneId = zones[zoneIndex].id;
                break;
            }
        }

        // When the device zone is not in the list, findTimeZoneIndex chooses the fallback entry.
        if (timeZoneName == null && this.timeZoneId == null) {
            zoneIndex = ScheduleDateFormatter.findTimeZoneIndex(zones);
            timeZoneName = zones[zoneIndex].name;
            this.timeZoneId = zones[zoneIndex].id;
        }

        titleEdit = ((EditTextWithClearButtonWidget) findViewById(com.kakao.talk.R.id.title_layout)).getEditText();
        InputFilter maxLengthFilterName[] = new InputFilter[1];
        // Title and location are limited to 40 characters and the memo to 300.
        maxLengthFilterName[0] = new InputFilter.LengthFilter(40);
        titleEdit.setFilters(maxLengthFilterName);

        startDateButton = (Button) findViewById(com.kakao.talk.R.id.date_button);
        startTimeButton = (Button) findViewById(com.kakao.talk.R.id.time_button);
        timeZoneText = (TextView) findViewById(com.kakao.talk.R.id.time_zone_text);
        alarmButton = (Button) findViewById(com.kakao.talk.R.id.alarm_button);
        locationEdit = ((EditTextWithClearButtonWidget) findViewById(com.kakao.talk.R.id.location_layout)).getEditText();
        InputFilter maxLengthFilterPlace[] = new InputFilter[1];
        maxLengthFilterPlace[0] = new InputFilter.LengthFilter(40);
        locationEdit.setFilters(maxLengthFilterPlace);
        memoEdit = (EditText) findViewById(com.kakao.talk.R.id.memo_edit);
        InputFilter maxLengthFilterTitle[] = new InputFilter[1];
        maxLengthFilterTitle[0] = new InputFilter.LengthFilter(300);
        memoEdit.setFilters(maxLengthFilterTitle);

        timeButton = (Button) findViewById(com.kakao.talk.R.id.repeat_button);
        alarmText = (TextView) findViewById(com.kakao.talk.R.id.repeat_text);
        repeatButton = (Button) findViewById(com.kakao.talk.R.id.all_day_button);
        allDayCheckBox = (CheckBox) findViewById(com.kakao.talk.R.id.all_day_check_box);
        saveButton = (Button) findViewById(com.kakao.talk.R.id.save_button);

        titleEdit.setHint(com.kakao.talk.R.string.label_for_title);
        locationEdit.setHint(com.kakao.talk.R.string.label_for_location);
        // Register-mode defaults are written first, so bindIntentData can overwrite them in modify
        // mode.
        alarmText.setText(ReminderType.TYPE5.label);
        startDateButton.setText(ScheduleDateFormatter.formatDateTime(getApplicationContext(), startCalendar));
        startTimeButton.setText(ScheduleDateFormatter.formatTime(getApplicationContext(), startCalendar));
        timeZoneText.setText(timeZoneName);

        // This must run after the views and zones are set up, because it writes to the views and
        // searches zones.
        bindIntentData();

        // Click listeners and the title watcher are attached in both modes, after any modify-mode
        // data is bound.
        startDateButton.setOnClickListener(new ResetClickListener(this));
        startTimeButton.setOnClickListener(new SaveClickListener(this));
        timeZoneText.setOnClickListener(new RepeatClickListener(this));
        alarmButton.setOnClickListener(new RepeatCancelClickListener(this));
        timeButton.setOnClickListener(new AlarmClickListener(this));
        alarmText.setOnClickListener(new AlarmSettingClickListener(this));
        repeatButton.setOnClickListener(new AllDayClickListener(this));
        saveButton.setOnClickListener(new SubmitClickListener(this));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An alarm result is kept only when start minus the chosen minutes is still ahead of now.
        // Example: a 10:00 start, checked at 09:50 with 30 minutes, gives 09:30. That time is
        // past, so a toast shows and the old alarm stays.
        if (requestCode == 1001 && requestCode == 1001 && resultCode == RESULT_OK) {
            int min = data.getIntExtra(ScheduleRegisterActivity.alarmMinutesExtra, -1);
            String label = data.getStringExtra(ScheduleRegisterActivity.alarmLabelExtra);
            if (min >= 0 && label != null) {
                long time = startCalendar.getTimeInMillis() - 1000 * 60 * min;
                if (!isFuture(time)) {
                    showToast(com.kakao.talk.R.string.message_for_cant_register_alarm);
                    return;
                }
                alarmMinutes = min;
                alarmText.setText(label);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        this.isReady();
    }

}
