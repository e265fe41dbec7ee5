/*
 * Checks the step counter against a provider that setUp seeds with five records before every test.
 * Today holds 100 and 50; yesterday holds 3 starting at its first millisecond and 20 ending at its
 * last; two days back holds 7 in rest mode. The expected sums follow from those: 150 today, 23
 * yesterday, 7 two days back and 180 in all. Tests that read today's count or the total first
 * register a step-detector sensor, because without one both read -1. tearDown closes the counter
 * so each test starts from a new shared instance.
 */
package cn.dranevio.sensorlib.pedometer;

import android.content.ContentValues;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import cn.dranevio.sensorlib.pedometer.bean.StepData;
import cn.dranevio.sensorlib.pedometer.providers.XiaomiProviderHelper;
import cn.dranevio.sensorlib.pedometer.providers.XiaomiStepCounter;
import cn.dranevio.sensorlib.pedometer.utils.DateUtils;

import com.miui.providers.steps.StepsProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import static cn.dranevio.sensorlib.pedometer.providers.XiaomiProviderHelper.MODE_REST;
import static cn.dranevio.sensorlib.pedometer.providers.XiaomiProviderHelper.MODE_RUNNING;
import static cn.dranevio.sensorlib.pedometer.providers.XiaomiProviderHelper.MODE_WALKING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Computed when each test instance is constructed, so the day offsets below match the records
     * setUp inserts for that test.
     */
    private final long today = DateUtils.getBeginOfDateMillis(new Date());
    private final long yesterday = today - DAY;
    private StepCounter counter;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(StepsProvider.class, XiaomiProviderHelper.AUTHORITY);
        // today: 100 at its first millisecond, 50 later on
        insert(today, today, MODE_WALKING, 100);
        insert(today + 3_600_000, today + 4_000_000, MODE_RUNNING, 50);
        // yesterday: 3 from its first millisecond, 20 up to its last
        insert(yesterday, yesterday + 1000, MODE_WALKING, 3);
        // Ends at today - 1, the last millisecond of yesterday, so it counts toward yesterday; the
        // 100 starting exactly at today goes to today.
        insert(today - 1000, today - 1, MODE_WALKING, 20);
        // Rest mode still counts in the day, range and total sums (7 here, 180 overall), even
        // though isValid rejects it.
        insert(yesterday - DAY + 5000, yesterday - DAY + 6000, MODE_REST, 7);
        counter = XiaomiStepCounter.getInstance(context);
    }

    @After
    public void tearDown() {
        // Closing drops the shared instance, so the next test's getInstance builds a new counter
        // instead of reusing this one.
        counter.close();
    }

    private void insert(long begin, long end, int mode, int steps) {
        ContentValues values = new ContentValues();
        values.put(XiaomiProviderHelper.BEGIN_TIME, begin);
        values.put(XiaomiProviderHelper.END_TIME, end);
        values.put(XiaomiProviderHelper.MODE, mode);
        values.put(XiaomiProviderHelper.STEPS, steps);
        context.getContentResolver().insert(XiaomiProviderHelper.CONTENT_URI, values);
    }

    private void addStepSensor() {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));
    }

    @Test
    public void currentStepsSumTodaysRecords() {
        addStepSensor();
        // 100 + 50: both of today's records, including the one starting exactly at midnight.
        assertEquals(150, counter.getCurrentSteps());
    }

    @Test
    public void withoutStepSensorTodayAndTotalAreMinusOne() {
        assertEquals(-1, counter.getCurrentSteps());
        assertEquals(-1, XiaomiProviderHelper.collectStepsTotalCount(context));
    }

    @Test
    public void dayStepsTakeBothEndsOfTheDayButNotTheNextMidnight() {
        // Any instant inside yesterday selects the whole day: 3 from its first millisecond plus 20
        // ending at its last gives 23, and the 100 at today's midnight is left out.
        assertEquals(23, counter.getDaySteps(new Date(yesterday + 5000)));
    }

    @Test
    public void rangedStepsGiveOneEntryPerDay() {
        // Two days back up to now spans three local days, returned oldest first with each count as
        // a string.
        List<StepData> days = counter.getRangedSteps(new Date(yesterday - DAY), new Date());
        assertEquals(3, days.size());
        assertEquals(DateUtils.getYesterdayDate(), days.get(1).getDate());
        assertEquals("7", days.get(0).getStep());
        assertEquals("23", days.get(1).getStep());
        assertEquals(DateUtils.getTodayDate(), days.get(2).getDate());
        assertEquals("150", days.get(2).getStep());
    }

    @Test
    public void rangeWithinOneDayGivesOneEntry() {
        // The start lies 5 s after the end, yet both fall in yesterday; the expected result is
        // still yesterday's single entry of 23.
        List<StepData> days = counter.getRangedSteps(new Date(yesterday + 5000), new Date(yesterday));
        assertEquals(1, days.size());
        assertEquals("23", days.get(0).getStep());
    }

    @Test
    public void rangeOverA25HourDayGivesOneEntryPerLocalDay() {
        TimeZone saved = TimeZone.getDefault();
        // Day boundaries are expected to follow the default zone, so this picks a zone that falls
        // back an hour and yields a 25-hour day; finally restores the zone for other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // 23:30 on the 25-hour day. Stepping in fixed 24-hour jumps from midnight would push
            // it into the next bucket, so a middle entry of "30" shows the counter walks by local
            // calendar days.
            long late = new GregorianCalendar(2026, Calendar.NOVEMBER, 1, 23, 30).getTimeInMillis();
            insert(late, late + 1000, MODE_WALKING, 30);
            List<StepData> days = counter.getRangedSteps(
                    new GregorianCalendar(2026, Calendar.OCTOBER, 31).getTime(),
                    new GregorianCalendar(2026, Calendar.NOVEMBER, 2).getTime());
            assertEquals(3, days.size());
            assertEquals("30", days.get(1).getStep());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void saveHandsTodaysStepsToTheCallback() {
        int[] pushed = {0};
        // An array cell lets the lambda store the pushed value, since captured locals must be
        // effectively final.
        counter.setUpdateCallback(steps -> pushed[0] = steps);
        counter.save();
        // save is expected to deliver today's 150 even without a registered step sensor, unlike
        // getCurrentSteps.
        assertEquals(150, pushed[0]);
    }

    @Test
    public void closeDropsTheSharedInstance() {
        StepCounter closed = counter;
        // getInstance returns the same object until close is called.
        assertSame(closed, XiaomiStepCounter.getInstance(context));
        closed.close();
        counter = XiaomiStepCounter.getInstance(context);
        assertNotSame(closed, counter);
    }

    @Test
    public void totalSumsEveryRecordAndOnlyWalkingOrRunningIsValid() {
        addStepSensor();
        // All five records: 100 + 50 + 3 + 20 + 7 = 180, rest mode included.
        assertEquals(180, XiaomiProviderHelper.collectStepsTotalCount(context));
        // The mode is the fourth constructor argument; only walking and running are expected to be
        // valid.
        assertTrue(new XiaomiProviderHelper.Step(1, 0, 0, MODE_WALKING, 1).isValid());
        assertTrue(new XiaomiProviderHelper.Step(1, 0, 0, MODE_RUNNING, 1).isValid());
        assertFalse(new XiaomiProviderHelper.Step(1, 0, 0, MODE_REST, 1).isValid());
    }
}
