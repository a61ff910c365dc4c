/*
 * Plain holder of the register screen's row, button and text view references, with no methods or
 * constructor logic; its package-private fields start null and stay so until other code assigns
 * them.
 */
package com.kakao.talk.activity.scheduler;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class ScheduleRegisterViews {
    View dateRow;
    Button dateButton;
    View timeRow;
    TextView titleText;
    View alarmRow;
    Button saveButton;
    Button cancelButton;
    View repeatRow;
    View placeRow;
    View memoRow;
    TextView alarmText;
    TextView subtitleText;
    Button timeButton;
    Button timeSetButton;
    Button alarmButton;
    Button repeatButton;
    TextView repeatText;
    TextView placeText;
    Button placeButton;
    Button memoButton;
    TextView memoText;
    TextView allDayText;
    View allDayRow;
    Button allDayButton;
    TextView dateText;
    TextView timeText;
}
