/*
 * Turns date strings from schedules and news feeds into display labels and lists of days. The two
 * day-list builders parse yyyy-MM-dd bounds and walk a Calendar one day at a time, filling a
 * DateRecord per day through theMonth and theWeekDay. The relative-time methods first normalise
 * and parse feed timestamps. They then route the date through getDayDifferenceFromToday, directly
 * or through isSameDay and isSameWeek, to pick a dd.MM.yyyy date, an "N MINUTES/HOURS/DAYS AGO"
 * text, or a Today/Yesterday/Earlier this week header. The two static parsers are shared across
 * every call to getNewsContent.
 */
package in.til.popkorn.util.utils;

import android.util.Log;

import in.til.popkorn.model.movieschedule.TheatreSchedule;
import in.til.popkorn.ui.activities.NEListingActivity;
import in.til.popkorn.ui.adapter.NewsContentType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    /**
     * Shared parser for getNewsContent. It uses the US locale and the default time zone.
     */
    static SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    /**
     * Parses the first ten characters of non-listing dates in getNewsContent, using the device's
     * default locale and time zone.
     */
    static SimpleDateFormat movieNewsDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Takes a zero-based month as Calendar.MONTH gives it, so 0 gives Jan and 11 gives Dec; values
     * outside 0 to 11 throw ArrayIndexOutOfBoundsException.
     */
    public static String theMonth(int month) {
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
                "Aug", "Sep", "Oct", "Nov", "Dec"};
        return monthNames[month];
    }

    /**
     * Unlike theMonth, expects a one-based month: 1 gives January and 12 gives December.
     */
    public static String theFullMonth(int month) {
        String[] monthNames = {"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
        return monthNames[month - 1];
    }


    /**
     * Expects a Calendar.DAY_OF_WEEK value, which runs from 1 for Sunday to 7 for Saturday, so the
     * index is shifted down by one: 2 gives Mon.
     */
    public static String theWeekDay(int month) {
        String[] monthNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        int monthTemp = month - 1;
        return monthNames[monthTemp];
    }


    /**
     * Builds the selectable day strip for a theatre schedule, one record per day starting at
     * startDate. It returns at least six records even when the range is shorter, and disables the
     * extra days past endDate.
     */
    public static ArrayList<DateRecord> getDateListRecord(ArrayList<TheatreSchedule> newschedules, String startDate, String endDate, String todayDate) {
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        Date startDateTemp = null, endDateTemp = null;
        try {
            startDateTemp = DATE_FORMAT.parse(startDate);
            endDateTemp = DATE_FORMAT.parse(endDate);
        } catch (Exception e) {
        }
        // Whole days between the two parsed midnights, rounded to the nearest day. For example, endDate
        // three days after startDate gives 3.
        int diffDays = (int) Math.round((endDateTemp.getTime() - startDateTemp.getTime()) / (
                                86400 * 1000.0));
        Calendar cStart = Calendar.getInstance();
        cStart.setTime(startDateTemp);
        Calendar cEnd = Calendar.getInstance();
        cEnd.setTime(endDateTemp);
        DateRecord dateRecord;
        // diffDays is only the initial capacity; the loop adds minDiff + 1 entries.
        ArrayList<DateRecord> dateList = new ArrayList<DateRecord>(diffDays);
        // Pads short ranges: for endDate two days after startDate, diffDays is 2, yet the loop
        // still runs i from 0 to 5, giving six records, and the last three are disabled below.
        int minDiff = Math.max(diffDays, 5);
        for (int i = 0; i <= minDiff; i++) {
            dateRecord = new DateRecord();
            dateList.add(dateRecord);
            dateRecord.Month = theMonth(cStart.get(Calendar.MONTH));
            dateRecord.date = "" + cStart.get(Calendar.DATE);
            dateRecord.day = theWeekDay(cStart.get(Calendar.DAY_OF_WEEK));
            // The month is shifted from zero-based to one-based, and neither month nor day is
            // zero-padded, so the fifth of March ends in "-3-5".
            dateRecord.movie_date = cStart.get(Calendar.YEAR) + "-" + (
                                        cStart.get(Calendar.MONTH) + 1) + "-" + cStart.get(
                                        Calendar.DATE);
            // A single-day range with no schedules disables every record, the first included.
            if (diffDays == 0 && newschedules.size() == 0)
                dateRecord.is_enable = false;
            // Disables only the padding entries after endDate; days inside the range keep their
            // default true.
            if (i > diffDays) {
                dateRecord.is_enable = false;
            }
            // Calendar.add rolls over month and year ends, so the strip can run across them.
            cStart.add(Calendar.DATE, 1);
        }
        return dateList;
    }



    /**
     * Normalises a feed timestamp before parsing: it drops IST, puts a space before AM or PM and
     * turns dots into colons, so a trailing "10.30AM IST" becomes "10:30 AM". It then hands the
     * parsed Date to getDateFormatted.
     */
    public static String convertNewsCarouselDate(String mInput) {
        String tempdate=mInput;
        tempdate = tempdate.replace("IST","");
        tempdate = tempdate.replace("AM"," AM");
        tempdate = tempdate.replace("PM"," PM");
        // Every dot is replaced, not just the one in the time, so a dot elsewhere in the text also
        // becomes a colon and the pattern no longer matches.
        tempdate = tempdate.replace(".",":");
        tempdate = tempdate.trim();

        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy, hh:mm aa", Locale.US);
        String dateFormatted="";
        try {
            Date d = format.parse(tempdate);
            dateFormatted=getDateFormatted(d);
        } catch (
                ParseException e) {
            e.printStackTrace();
        }

        // Empty when the text does not match the pattern.
        return dateFormatted;
    }

    /**
     * Parses day-first review timestamps and returns the relative label in lower case; if anything
     * fails, the input string is returned unchanged.
     */
    public static String getReviewFormattedDate(String date) {
        try{
            SimpleDateFormat formatMovieDate= new SimpleDateFormat("dd MMM, yyyy hh:mm aa", Locale.US);
            Date d = formatMovieDate.parse(date);
            date = DateUtils.getDateFormatted(d).toLowerCase();
        }catch(Exception e){}
        return  date;
    }

    /**
     * Within the same calendar day it reports minutes or hours; up to seven calendar days back it
     * reports days; older dates get dd.MM.yyyy.
     */
    public static String getDateFormatted(Date date) {
        String durationStr = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Dates up to seven calendar days back take the relative branch, and so do later dates in
        // the same year, since they give a negative count.
        if(!isSameWeek(date)){
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd.MM.yyyy");
            durationStr=targetFormat.format(date);
        }else{
            if(isSameDay(date)){

                Calendar todayCal = Calendar.getInstance();
                Date today = new Date();
                todayCal.setTime(today);
                // Compares clock fields, not elapsed time: 10:59 against 11:01 gives an hour
                // difference of 1, so it skips the minutes branch and prints "1 HOUR AGO".
                if ((todayCal.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY)) < 1) {
                    // A minute difference of 1 or less, negative values included, takes the
                    // singular wording; exactly 0 is turned into "Just Now" below.
                    if ((todayCal.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE)) < 2) {
                        durationStr = durationStr + (todayCal.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE));
                        durationStr = durationStr + " MINUTE AGO";
                    } else {
                        durationStr = durationStr + (todayCal.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE));
                        durationStr = durationStr + " MINUTES AGO";
                    }
                } else {
                    if ((todayCal.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY)) < 2) {
                        durationStr = "1 HOUR AGO";
                    }else{
                        durationStr = durationStr + (todayCal.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY));
                        durationStr = durationStr + " HOURS AGO";
                    }
                }
            }else{
                // Reached only for dates one to seven calendar days back, so days lies between 1
                // and 7.
                long days = getDayDifferenceFromToday(date);
                if (days == 1) {
                    durationStr = durationStr + "1 DAY AGO";
                } else {
                    durationStr = durationStr + days + " DAYS AGO";
                }
            }
        }
        // Only an exact zero is renamed; a negative minute difference keeps its number.
        if (durationStr.equalsIgnoreCase("0 MINUTE AGO"))
            durationStr = "Just Now";

        return durationStr;
    }

    /**
     * Counts calendar days, not 24-hour periods. Across a year change it adds the days left in the
     * date's year and the days of any full years between. For example, day 364 of a 365-day year to day 2 gives 2 + 1 = 3. A later date
     * in the same year gives a negative count.
     */
    private static int getDayDifferenceFromToday(Date date){
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        Date dateToday = new Date();

        cal1.setTime(dateToday);
        cal2.setTime(date);

        // Same year: the plain day-of-year difference, so a date two days back gives 2.
        if (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
            return cal1.get(Calendar.DAY_OF_YEAR) - cal2.get(Calendar.DAY_OF_YEAR);
        int days = cal1.get(Calendar.DAY_OF_YEAR) + (cal2.getActualMaximum(
                                                       Calendar.DAY_OF_YEAR) - cal2.get(
                                                       Calendar.DAY_OF_YEAR));
        // Setting each year in turn on cal2 makes getActualMaximum count 366 for leap years.
        for (int y = cal2.get(Calendar.YEAR) + 1; y < cal1.get(Calendar.YEAR); y++) {
            cal2.set(Calendar.YEAR, y);
            days += cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days;
    }



    /**
     * Does the same day walk as getDateListRecord, but returns exactly diffDays + 1 records, with
     * no padding and every record left enabled.
     */
    public static ArrayList<DateRecord> getDateListRecordTL(String startDate, String endDate) {
        SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
        Date startDateTemp = null, endDateTemp = null;
        try {
            startDateTemp = DATE_FORMAT.parse(startDate);
            endDateTemp = DATE_FORMAT.parse(endDate);
        } catch (Exception e) {
        }
        int diffDays = (int) Math.round((endDateTemp.getTime() - startDateTemp.getTime()) / (
                                86400 * 1000.0));
        Calendar cStart = Calendar.getInstance();
        cStart.setTime(startDateTemp);
        Calendar cEnd = Calendar.getInstance();
        cEnd.setTime(endDateTemp);
        DateRecord dateRecord;
        ArrayList<DateRecord> dateList = new ArrayList<DateRecord>(diffDays);
        // Inclusive of endDate, so start and end dates three days apart give four records.
        for (int i = 0; i <= diffDays; i++) {
            dateRecord = new DateRecord();
            dateList.add(dateRecord);
            dateRecord.Month = theMonth(cStart.get(Calendar.MONTH));
            dateRecord.date = "" + cStart.get(Calendar.DATE);
            dateRecord.day = theWeekDay(cStart.get(Calendar.DAY_OF_WEEK));
            dateRecord.movie_date = cStart.get(Calendar.YEAR) + "-" + (
                                        cStart.get(Calendar.MONTH) + 1) + "-" + cStart.get(
                                        Calendar.DATE);
            cStart.add(Calendar.DATE, 1);
        }
        return dateList;
    }

    /**
     * Formats yyyy-MM-dd text as the unpadded day, the short month and the year, for example "5
     * Mar, " followed by the year; text that does not parse returns an empty string.
     */
    public static String convertDate(String date) {
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cStart = Calendar.getInstance();
        String dateReturn = "";
        try {
            Date date1 = dateFormat.parse(date);
            cStart.setTime(date1);
        } catch (ParseException e) {
            return dateReturn;
        }
        dateReturn = cStart.get(Calendar.DATE) + " " + theMonth(cStart.get(Calendar.MONTH)) + ", " + String.valueOf(
                        cStart.get(Calendar.YEAR));
        return dateReturn;
    }

    /**
     * Parses like convertDate but leaves out the year and ends with a dot, as in "5 Mar.".
     */
    public static String getMovieCarouselDate(String date) {
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cStart = Calendar.getInstance();
        String dateReturn = "";
        try {
            Date date1 = dateFormat.parse(date);
            cStart.setTime(date1);
        } catch (ParseException e) {
            return dateReturn;
        }
        dateReturn = cStart.get(Calendar.DATE) + " " + theMonth(cStart.get(Calendar.MONTH)) + ".";
        return dateReturn;
    }


    /**
     * Picks a section header for the news item at position. Every header carries the type value
     * 101. Dates more than seven days back, later dates, and text that does not parse return null.
     */
    public static NewsContentType getNewsContent(String context,String date,int position) {
        Date dateTemp = new Date();
        try {
            String tempCreatedDate = "";
            String dateCreaedString="";
            // Listing text is normalised like convertNewsCarouselDate, then cut to 13 characters.
            // That keeps month, day, year and the comma after them, and parse ignores the trailing
            // comma. Text shorter than 13 characters throws StringIndexOutOfBoundsException, which
            // the ParseException catch does not handle.
            if (context.equals("NEListingActivity")) {
                tempCreatedDate = date;
                tempCreatedDate = tempCreatedDate.replace("IST", "");
                tempCreatedDate = tempCreatedDate.replace("AM", " AM");
                tempCreatedDate = tempCreatedDate.replace("PM", " PM");
                tempCreatedDate = tempCreatedDate.replace(".", ":");
                tempCreatedDate = tempCreatedDate.trim();
                tempCreatedDate = tempCreatedDate.substring(0, 13).trim();
                dateCreaedString=tempCreatedDate;
                dateTemp = format.parse(dateCreaedString);
            } else {
                // Other callers send text that starts with a yyyy-MM-dd date, so the first ten
                // characters are kept.
                String tempdate = date.subSequence(0, 10).toString();
                tempdate=tempdate.trim();
                dateCreaedString=tempdate;
                dateTemp = movieNewsDateFormat.parse(dateCreaedString);
            }
            int dateDiff = getDayDifferenceFromToday(dateTemp);
            if(dateDiff==0){
                if(isSameDay(dateTemp))
                    return new NewsContentType(position, 101, "Today");
                else
                    return new NewsContentType(position, 101, "Yesterday");
            }else if(dateDiff==1){
                return new NewsContentType(position, 101, "Yesterday");
            }else if(dateDiff>1 && dateDiff<=7){
                return new NewsContentType(position, 101, "Earlier this week");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True for today and for any later date in the same year, since the day count is then zero or
     * negative.
     */
    private static boolean isSameDay(Date date){
        return getDayDifferenceFromToday(date)<1;
    }

    /**
     * True for up to seven calendar days back, and for the same later dates as isSameDay.
     */
    private static boolean isSameWeek(Date date){
        return getDayDifferenceFromToday(date)<=7;
    }

    private static final int DEFAULT = 2;
    /**
     * Day count that getDurationInDaysHrsMin compares against to choose the minutes-or-hours
     * label.
     */
    private static final int TODAY = 0;
    private static final int YESTERDAY = 1;

    /**
     * Returns a CheckEarlierWeek carrying a label and a day count. With isNewsDetail set, date
     * holds epoch milliseconds. Otherwise callers other than the listing screen pass an ISO
     * timestamp read in GMT and get getDateFormatted's label directly. The listing screen passes
     * IST text, which is parsed after the same normalising as convertNewsCarouselDate.
     */
    public static CheckEarlierWeek getDurationInDaysHrsMin(String context, String date, boolean isNewsDetail) {
        String durationStr = "";
        long days = 0;
        TimeZone gmtTimezone = TimeZone.getTimeZone("GMT");
        SimpleDateFormat formatMovieDate = new SimpleDateFormat("MMM dd, yyyy, hh:mm aa", Locale.US);
        SimpleDateFormat formatMovieNewsDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        formatMovieNewsDate.setTimeZone(gmtTimezone);
        CheckEarlierWeek cew = new CheckEarlierWeek();
        try {
             Date dateFromLong;
            if(isNewsDetail){
                // Non-numeric text throws NumberFormatException, which the ParseException catch
                // does not handle.
                dateFromLong = new Date(Long.valueOf(date));
            }else {
                if (!context.equals(NEListingActivity.class.getSimpleName())) {
                    // Drops the final character of the timestamp before parsing with the GMT
                    // pattern; setNoOfDays is not called on this early return.
                    cew.setFormattedDate(getDateFormatted(formatMovieNewsDate.parse(date.subSequence(0, date.length() - 1).toString().trim())));
                    return cew;
                } else {
                    String tempdate = date;
                    tempdate = tempdate.replace("IST", "");
                    tempdate = tempdate.replace("AM", " AM");
                    tempdate = tempdate.replace("PM", " PM");
                    tempdate = tempdate.replace(".", ":");
                    tempdate = tempdate.trim();
                    dateFromLong = formatMovieDate.parse(tempdate);
                }
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFromLong);
            days = getDayDifferenceFromToday(dateFromLong);
            // Only same-day or later dates get a relative label; anything earlier prints
            // dd.MM.yyyy.
            if(!isSameDay(dateFromLong)){
                SimpleDateFormat targetFormat = new SimpleDateFormat("dd.MM.yyyy");
                durationStr=targetFormat.format(dateFromLong);
            }else {

                // Later dates in the same year give a negative count and fall through, leaving the
                // label empty.
                if (days == TODAY) {
                    Calendar todayCal = Calendar.getInstance();
                    Date today = new Date();
                    todayCal.setTime(today);

                    // Unlike getDateFormatted, only an hour difference of exactly 0 takes the
                    // minutes branch, and there is no "Just Now" replacement, so a brand-new item
                    // reads "0 MINUTE AGO".
                    if ((todayCal.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY)) == 0){
                        if ((todayCal.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE)) < 2)  {
                            durationStr = durationStr + (todayCal.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE));
                            durationStr = durationStr + " MINUTE AGO";
                        } else {
                            durationStr = durationStr + (todayCal.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE));
                            durationStr = durationStr + " MINUTES AGO";
                        }
                    } else {

                        if ((todayCal.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY)) < 2){
                            durationStr = "1 HOUR AGO";
                        }
                        else{
                            durationStr = durationStr + (todayCal.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY));
                            durationStr = durationStr + " HOURS AGO";
                        }
                    }
                }
            }
            Log.i("datetime", durationStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a ParseException the label stays empty and the day count stays 0.
        cew.setFormattedDate(durationStr);
        cew.setNoOfDays((int)days);
        return cew;
    }
}
