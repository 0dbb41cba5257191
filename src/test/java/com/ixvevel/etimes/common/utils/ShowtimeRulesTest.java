package com.ixvevel.etimes.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvevel.etimes.common.model.DateRecord;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The rules the theatre page's showtimes rest on: which shows can still be booked (a later time,
 * or any time of a later day) and the strip of days with the days before the first bookable one
 * turned off.
 */
public class ShowtimeRulesTest {

    @Test
    public void onlyShowsStillAheadCanBeBooked() {
        assertTrue(DateUtil.compareShowTime("2026-12-15", "2026-12-15", "3:30 PM", "2:00 PM") > 0);
        assertEquals(0, DateUtil.compareShowTime("2026-12-15", "2026-12-15", "2:00 PM", "2:00 PM"));
        assertTrue(DateUtil.compareShowTime("2026-12-15", "2026-12-15", "11:00 AM", "2:00 PM") < 0);
        assertTrue(DateUtil.compareShowTime("2026-12-16", "2026-12-15", " 11:00 AM", "2:00 PM") > 0);
        assertTrue(DateUtil.compareShowTime("2026-12-15", "2026-12-15", "soon", "2:00 PM") < 0);
        assertTrue(DateUtil.compareShowTime(null, "2026-12-15", "3:30 PM", "2:00 PM") < 0);
    }

    @Test
    public void dateStripRunsFromStartToEndWithEarlierDaysOff() {
        ArrayList<DateRecord> days = DateUtil.getDateRecords("2026-12-30", "2027-01-01", "2026-12-31");
        assertEquals(3, days.size());
        assertEquals("30", days.get(0).date);
        assertEquals("Wed", days.get(0).day);
        assertFalse(days.get(0).is_enable);
        assertTrue(days.get(1).is_enable);
        assertEquals("2027-01-01", days.get(2).movie_date);
        assertEquals("Jan", days.get(2).Month);
        assertTrue(DateUtil.getDateRecords("2026-12-15", "someday", "2026-12-15").isEmpty());
    }
}
