/*
 * Checks the date and brand helpers against the default zone and the current clock. It covers
 * today and yesterday strings in yyyy-MM-dd form and whether a date or a range covers today. It
 * also covers parsing a day string to local midnight, the first and last millisecond of a day, the
 * fallback to now with an error log for unparsable input, and brand matching that ignores case.
 */
package cn.dranevio.sensorlib.pedometer.utils;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void todayAndYesterday() {
        Calendar day = Calendar.getInstance();
        // %tF formats a Calendar as yyyy-MM-dd, the form getTodayDate is expected to return.
        assertEquals(String.format("%tF", day), DateUtils.getTodayDate());
        assertTrue(DateUtils.isTodayDate(DateUtils.getTodayDate()));
        assertTrue(DateUtils.isTodayDate(day.getTime()));
        day.add(Calendar.DATE, -1);
        assertEquals(String.format("%tF", day), DateUtils.getYesterdayDate());
        assertFalse(DateUtils.isTodayDate(DateUtils.getYesterdayDate()));
        assertFalse(DateUtils.isTodayDate(day.getTime()));
    }

    @Test
    public void todayBetweenIncludesBothEnds() {
        Date yesterday = DateUtils.getDateFromString(DateUtils.getYesterdayDate());
        Date today = new Date();
        Date tomorrow = new Date(today.getTime() + 24 * 60 * 60 * 1000L);
        // Both ends count: a range that ends at now, or one that starts at now, includes today.
        assertTrue(DateUtils.isTodayDateBetwwen(yesterday, today));
        assertTrue(DateUtils.isTodayDateBetwwen(today, tomorrow));
        // A range lying wholly after today does not include it.
        assertFalse(DateUtils.isTodayDateBetwwen(tomorrow, tomorrow));
    }

    @Test
    public void parsedDayAndItsFirstAndLastMillisecond() {
        // A leap day built in the default zone; parsing its string must give this same local
        // midnight.
        long midnight = new GregorianCalendar(2024, Calendar.FEBRUARY, 29).getTimeInMillis();
        Date date = DateUtils.getDateFromString("2024-02-29");
        assertEquals(midnight, date.getTime());
        assertEquals(midnight, DateUtils.getBeginOfDateMillis(new Date(midnight + 5_000_000)));
        // The day's last millisecond is midnight + 86,400,000 - 1.
        assertEquals(midnight + 24 * 60 * 60 * 1000L - 1, DateUtils.getEndOfDateMillis(date));
    }

    @Test
    public void unparsableDateIsLoggedAndGivesNow() {
        long before = System.currentTimeMillis();
        // The dotted form does not match yyyy-MM-dd, so parsing fails; the result must be the
        // current time, and an ERROR log entry must exist.
        long parsed = DateUtils.getDateFromString("29.02.2024").getTime();
        assertTrue(parsed >= before && parsed <= System.currentTimeMillis());
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR));
    }

    @Test
    public void brandChecksIgnoreCase() {
        // BrandUtils reads the brand once, when the class loads; no other test loads it.
        ShadowBuild.setBrand("XiaoMi");
        assertTrue(BrandUtils.isXiaomi());
        assertFalse(BrandUtils.isSamsung());
    }
}
