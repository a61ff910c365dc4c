/*
 * Turns Unix times into display strings and derives a repeatable pseudo-random time. The int
 * parameters are seconds since the epoch, widened to long and multiplied by 1000 before use; of
 * the formatters taking a long, only formatDotDateTime expects seconds, while the others take
 * milliseconds. formatRelativeDate chooses between formatTime, a localized "yesterday" label and a
 * short date by comparing calendar days.
 */
package com.kakao.talk.util;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import org.apache.commons.lang3.time.FastDateFormat;

public final class DateTimeUtils {
    private DateTimeUtils() {
    }

    /** A time in [start, start + range) that stays the same for one seed, e.g. one account. */
    public static long calculateFireTime(long seed, long start, long range) {
        return randomInRange(seed, start, range);
    }

    /**
     * Draws one nextLong from a Random seeded with seed, so the same seed always gives the same
     * result; the third argument is used as a length, not an end point, so the result lies in
     * [start, start + end).
     */
    public static long randomInRange(long seed, long start, long end) {
        long range = end;
        Random rand = new Random(seed);
        long index = rand.nextLong();
        // The mask keeps the low 32 bits, which are never negative, so the remainder stays in [0,
        // range); low bits of 1000 with a range of 300 give start + 100, and a range of 0 throws
        // ArithmeticException.
        return start + (0xffffffffL & index) % range;
    }

    public static String formatTime(final int time, boolean needFullFormat) {
        // Widening to long before multiplying avoids int overflow, since 2,000,000,000 seconds
        // times 1000 is past the int maximum.
        final long timeMilis = (long) time * 1000;
        if (needFullFormat) {
            return DateUtils.formatDateTime(GlobalApplication.getInstance2(), timeMilis, DateUtils.FORMAT_24HOUR
                    | DateUtils.FORMAT_SHOW_TIME);
        } else {
            return DateFormat.getTimeFormat(GlobalApplication.getInstance2()).format(timeMilis);
        }
    }

    public static String formatCalendarDate(Calendar calendar) {
        String dateString = DateUtils.formatDateTime(GlobalApplication.getInstance2(), calendar.getTimeInMillis(),
                DateUtils.FORMAT_12HOUR
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_YEAR
                        | DateUtils.FORMAT_SHOW_TIME);
        return dateString;
    }

    /**
     * Truncates to local midnight; milliseconds need no reset because a whole-second timestamp
     * times 1000 already has zero milliseconds.
     */
    public static Calendar getStartOfDay(int timestamp) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis((long) timestamp * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c;
    }

    public static String formatTimestamp(final int timestamp) {
        Calendar startTime = Calendar.getInstance();
        long timeMilis = (long) timestamp * 1000;
        startTime.setTimeInMillis(timeMilis);
        return formatCalendarDate(startTime);
    }

    public static String formatRelativeDate(final int time, boolean needFullFormat) {
        // Zero or a negative value means no time and is shown as an empty string.
        if (time <= 0) {
            return "";
        }

        final long timeMilis = (long) time * 1000;
        final Calendar now = Calendar.getInstance();

        final Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);

        final Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(timeMilis);

        // Matches calendar days, not elapsed time: 23:59 yesterday reads as yesterday even one
        // minute later, and 00:01 today is shown as a time.
        if (now.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == timeCalendar.get(Calendar.DAY_OF_YEAR)) {
            return formatTime(time, needFullFormat);
        } else if (yesterday.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == timeCalendar.get(Calendar.DAY_OF_YEAR)) {
            return GlobalApplication.getInstance2().getResources().getString(R.string.time_yesterday);
        } else {
            // Anything older, or on a later day than today, is shown as a localized date without a
            // time.
            return DateFormat.getDateFormat(GlobalApplication.getInstance2()).format(timeCalendar.getTime());
        }
    }

    public static String formatDateTimeFull(int time) {
        String dateString = DateUtils
                .formatDateTime(GlobalApplication.getInstance2(), (long) time * 1000, DateUtils.FORMAT_CAP_AMPM
                        | DateUtils.FORMAT_12HOUR
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_TIME);
        return dateString;
    }

    public static String formatDateTimeMinute(long time) {
        Date date = new Date();
        date.setTime(time);

        String dateString = FastDateFormat.getInstance("yyyy-MM-dd h:mm a").format(date);

        return dateString;
    }

    public static String formatShortDateTime(long time) {
        return DateFormat.format("MM-dd kk:mm:ss", time).toString();
    }

    public static String formatDotDateTime(long time) {
        Date date = new Date();
        date.setTime(time * 1000);

        return FastDateFormat.getInstance("yyyy.MM.dd. HH:mm").format(date);
    }
}
