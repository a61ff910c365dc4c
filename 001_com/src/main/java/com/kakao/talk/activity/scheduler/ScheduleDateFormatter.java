/*
 * Static helpers that format schedule dates and times through DateUtils, upper-casing all but
 * formatDateTime. They also work out time-zone offsets, a reminder instant and a default start
 * time, and findTimeZoneIndex matches the device's current zone against a caller-supplied
 * TimeZoneItem array.
 */
package com.kakao.talk.activity.scheduler;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.util.Calendar;
import java.util.TimeZone;

public class ScheduleDateFormatter {
    /**
     * Chooses between two fixed DateUtils flag sets according to the device's 24-hour setting, and
     * both formatTimeUpper and formatTime use it.
     */
    public static int getDateFormatFlags(Context context) {
        if (DateFormat.is24HourFormat(context)) {
            return 129;
        }
        return 65;
    }

    public static int getTimeZoneOffset(String id) {
        // Returns the zone's offset from UTC in milliseconds at the current instant, so daylight
        // time is included when in effect, and an unknown id gives GMT's offset.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(id));
        return TimeZone.getTimeZone(id).getOffset(calendar.getTimeInMillis());
    }

    public static int findTimeZoneIndex(TimeZoneItem[] timeZoneItems) {
        int idIndex;
        String currentTimezone = Time.getCurrentTimezone();
        // Asia/Dili is looked up as Asia/Seoul
        if ("Asia/Dili".equals(currentTimezone)) {
            currentTimezone = "Asia/Seoul";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(currentTimezone));
        // The device zone's current offset selects the candidate ids. Because the outer loop runs
        // over those ids, the first id in that list that matches any item decides the returned
        // index, and -1 means none matched.
        String[] availableIds = TimeZone.getAvailableIDs(calendar.getTimeZone().getOffset(calendar.getTimeInMillis()));
        for (idIndex = 0; idIndex < availableIds.length; ++idIndex) {
            for (int itemIndex = 0; itemIndex < timeZoneItems.length; ++itemIndex) {
                if (!availableIds[idIndex].equals(timeZoneItems[itemIndex].id)) continue;
                return itemIndex;
            }
        }
        return -1;
    }

    public static long getMillisBefore(Calendar calendar, int minutes) {
        // Zero or negative minutes return 0 instead of a time. Otherwise, for 15 minutes, the
        // result is the calendar's millis minus 900000.
        if (minutes <= 0) {
            return 0L;
        }
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(calendar.getTimeInMillis() - (long)(minutes * 60 * 1000));
        return calendar2.getTimeInMillis();
    }

    public static String formatDateTimeUpper(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, 98326).toUpperCase();
    }

    public static String formatDateTimeWithFlags(Context context, long millis, int flags) {
        return DateUtils.formatDateTime(context, millis, flags).toUpperCase();
    }

    public static String formatDateTime(Context context, Calendar calendar) {
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), 98326);
    }

    public static Calendar getDefaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        // Moves three hours ahead with minutes and seconds zeroed, so 14:40 becomes 17:00.
        calendar.add(Calendar.HOUR, 3);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public static String formatTimeUpper(Context context, long millis) {
        return DateUtils.formatDateTime(context, millis, ScheduleDateFormatter.getDateFormatFlags(context)).toUpperCase();
    }

    public static String formatDateShortOrLong(Context context, long millis, int maxLength) {
        String formatted = DateUtils.formatDateTime(context, millis, 2).toUpperCase();
        // The first format is kept unless it is longer than maxLength, and the fallback is used
        // without checking its length.
        if (formatted.length() > maxLength) {
            formatted = DateUtils.formatDateTime(context, millis, 32770).toUpperCase();
        }
        return formatted;
    }

    public static String formatTime(Context context, Calendar calendar) {
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), ScheduleDateFormatter.getDateFormatFlags(context)).toUpperCase();
    }
}
