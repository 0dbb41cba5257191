package com.ixvevel.etimes.common.utils;

import android.text.TextUtils;

import com.ixvevel.etimes.common.model.DateRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the feeds: timestamps in ms shown in lists and details, the days of a showtime range,
 * and whether a showtime is still ahead. Feed dates are yyyy-MM-dd, showtimes h:mm a.
 */
public final class DateUtil {

    public enum TIMESTAMP_TYPE {
        LIST("MMM d, yyyy"),
        DETAIL("MMM d, yyyy, h:mm a");

        final String pattern;

        TIMESTAMP_TYPE(String pattern) {
            this.pattern = pattern;
        }
    }

    public enum DATE_FORMAT {
        DD_MM_YYYY("dd MM yyyy");

        final String pattern;

        DATE_FORMAT(String pattern) {
            this.pattern = pattern;
        }
    }

    private static final String FEED_DATE = "yyyy-MM-dd";
    private static final String SHOW_TIME = "h:mm a";

    private DateUtil() {
    }

    /** A timestamp in ms as the type shows it; "" for an empty or non-numeric one. */
    public static String formatTimestamp(String timeStamp, TIMESTAMP_TYPE type) {
        if (TextUtils.isEmpty(timeStamp)) {
            return "";
        }
        try {
            long millis = Long.parseLong(timeStamp.trim());
            return new SimpleDateFormat(type.pattern, Locale.ENGLISH).format(new Date(millis));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public static String formatDate(String timeStamp, TIMESTAMP_TYPE type) {
        return formatTimestamp(timeStamp, type);
    }

    /** A feed date (yyyy-MM-dd) in the given format; throws IllegalArgumentException if unreadable. */
    public static String formatDate(String date, DATE_FORMAT format) {
        try {
            Date parsed = new SimpleDateFormat(FEED_DATE, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(format.pattern, Locale.ENGLISH).format(parsed);
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("not a date: " + date, e);
        }
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * One record per day from startDate to endDate (yyyy-MM-dd, both included); days before
     * firstEnabledDate are disabled. Empty when a date is unreadable.
     */
    public static ArrayList<DateRecord> getDateRecords(String startDate, String endDate, String firstEnabledDate) {
        ArrayList<DateRecord> records = new ArrayList<>();
        SimpleDateFormat feed = new SimpleDateFormat(FEED_DATE, Locale.ENGLISH);
        try {
            Date start = feed.parse(startDate);
            Date end = feed.parse(endDate);
            Date firstEnabled = feed.parse(firstEnabledDate);
            Calendar day = Calendar.getInstance();
            day.setTime(start);
            while (!day.getTime().after(end)) {
                DateRecord record = new DateRecord();
                record.Month = new SimpleDateFormat("MMM", Locale.ENGLISH).format(day.getTime());
                record.date = new SimpleDateFormat("dd", Locale.ENGLISH).format(day.getTime());
                record.day = new SimpleDateFormat("EEE", Locale.ENGLISH).format(day.getTime());
                record.year = new SimpleDateFormat("yyyy", Locale.ENGLISH).format(day.getTime());
                record.movie_date = feed.format(day.getTime());
                record.is_enable = !day.getTime().before(firstEnabled);
                records.add(record);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        } catch (ParseException | NullPointerException e) {
            records.clear();
        }
        return records;
    }

    /**
     * Positive when the show (showTime on requestDate) is still ahead of currentTime on todayDate,
     * zero when it is now, negative when it has passed or a value is unreadable.
     */
    public static int compareShowTime(String requestDate, String todayDate, String showTime, String currentTime) {
        try {
            SimpleDateFormat moment = new SimpleDateFormat(FEED_DATE + " " + SHOW_TIME, Locale.ENGLISH);
            Date show = moment.parse(requestDate.trim() + " " + showTime.trim());
            Date now = moment.parse(todayDate.trim() + " " + currentTime.trim());
            return show.compareTo(now);
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }
}
