/*
 * Fixed reminder choices, each pairing a lead time in minutes with a display label read from app
 * resources.
 */
package com.kakao.talk.activity.scheduler;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;

public enum ReminderType {
    /**
     * Labels are fetched once, when the enum class initializes, and do not change afterwards. The
     * minutes value of 0 here goes with the no-reminder string.
     */
    TYPE1(0, GlobalApplication.getInstance2().getResources().getString(R.string.cal_no_reminder)),
    TYPE2(5, GlobalApplication.getInstance2().getResources().getString(R.string.cal_reminder_5minute)),
    TYPE3(15, GlobalApplication.getInstance2().getResources().getString(R.string.cal_reminder_15minute)),
    TYPE4(30, GlobalApplication.getInstance2().getResources().getString(R.string.cal_reminder_30minute)),
    TYPE5(60, GlobalApplication.getInstance2().getResources().getString(R.string.cal_reminder_1hour)),
    TYPE6(120, GlobalApplication.getInstance2().getResources().getString(R.string.cal_reminder_2hour)),
    /**
     * 1440 is one day (24 × 60) and 2880 is two days.
     */
    TYPE7(1440, GlobalApplication.getInstance2().getResources().getString(R.string.cal_reminder_1day)),
    TYPE8(2880, GlobalApplication.getInstance2().getResources().getString(R.string.cal_reminder_2day));
    
    int minutes;
    String label;

    private ReminderType(int minutes, String label) {
        this.minutes = minutes;
        this.label = label;
    }
}
