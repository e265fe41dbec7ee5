/*
 * Runs the README walkthrough as a Robolectric test. It registers StepsProvider under the helper's
 * authority and seeds four records spanning today and the two days before. It then asks the shared
 * counter for today, yesterday and a three-day range, and prints the provider-wide total. Next it
 * wires a notification callback to the counter and reads the posted notification back from the
 * shadow manager. Finally it closes the counter to show that getInstance hands out a new one.
 * Results only go to standard out and nothing is asserted, so the run passes unless a call throws.
 */
package cn.dranevio.sensorlib.pedometer.example;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;

import cn.dranevio.sensorlib.pedometer.StepCounter;
import cn.dranevio.sensorlib.pedometer.bean.StepData;
import cn.dranevio.sensorlib.pedometer.providers.XiaomiProviderHelper;
import cn.dranevio.sensorlib.pedometer.providers.XiaomiStepCounter;
import cn.dranevio.sensorlib.pedometer.utils.BrandUtils;
import cn.dranevio.sensorlib.pedometer.utils.DateUtils;
import cn.dranevio.sensorlib.pedometer.utils.DefaultNotificationCallback;

import com.miui.providers.steps.StepsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import java.util.Date;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example: Robolectric plays the phone, then the library is used as an app would.
 * Run it with: mvn -q test -Dtest=ReadmeExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {

    /** The app's own service that shows the step notification. */
    public static class StepService extends Service {
        /**
         * Nothing binds to this service; it only has to be a created Service that
         * DefaultNotificationCallback can post from.
         */
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * One day in milliseconds, 86,400,000; subtracting it from local midnight lands inside the
     * previous day.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Test
    public void run() {
        // The phone's part: MIUI's step provider (the stand-in) with a few records.
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(StepsProvider.class, XiaomiProviderHelper.AUTHORITY);
        // Local midnight of the current day; every record is offset from it, so today's records
        // sum to 1200 + 300 = 1500 and yesterday's to 4500.
        long today = DateUtils.getBeginOfDateMillis(new Date());
        insert(context, today + 60_000, 1200, XiaomiProviderHelper.MODE_WALKING);
        insert(context, today + 120_000, 300, XiaomiProviderHelper.MODE_RUNNING);
        // One hour into yesterday, so it falls in yesterday's bucket; the 800 two days back shows
        // up only in the ranged listing.
        insert(context, today - DAY + 3_600_000, 4500, XiaomiProviderHelper.MODE_WALKING);
        insert(context, today - 2 * DAY + 3_600_000, 800, XiaomiProviderHelper.MODE_WALKING);

        StepCounter counter = XiaomiStepCounter.getInstance(context);
        // Read before any step sensor is registered; StepCounterTest expects -1 in that state, so
        // this prints the no-sensor result.
        System.out.println("today, no step sensor: " + counter.getCurrentSteps());
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Adds a step-detector sensor to the shadow SensorManager; with it present, today's count
        // is expected to be the real sum, 1500.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR));

        // The app's part.
        System.out.println("today: " + counter.getCurrentSteps());
        // Yesterday's date string is parsed back to its local midnight, and getDaySteps sums that
        // whole day: 4500 here.
        System.out.println("yesterday: " + counter.getDaySteps(DateUtils.getDateFromString(DateUtils.getYesterdayDate())));
        // Two days back up to now gives one StepData per local day, oldest first: "800", "4500",
        // "1500".
        for (StepData day : counter.getRangedSteps(new Date(today - 2 * DAY), new Date())) {
            System.out.println("  " + day.getDate() + ": " + day.getStep());
        }
        // Sums every record regardless of day: 1200 + 300 + 4500 + 800 = 6800, readable now that a
        // step sensor is registered.
        System.out.println("all recorded: " + XiaomiProviderHelper.collectStepsTotalCount(context));

        StepService service = Robolectric.setupService(StepService.class);
        DefaultNotificationCallback notification = new DefaultNotificationCallback(service);
        // Posts today's count first; the callback below then replaces that same notification
        // rather than adding another.
        notification.initNotification(counter.getCurrentSteps());
        counter.setUpdateCallback(notification::updateNotification);
        // save hands today's steps to the callback set above, which re-posts notification id 1000,
        // read back on the next line.
        counter.save();
        Notification posted = shadowOf(service.getSystemService(NotificationManager.class))
                .getNotification(1000);
        System.out.println("notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " / " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));

        counter.close();
        // close drops the shared instance, so getInstance builds a new counter and this prints
        // true.
        System.out.println("new counter after close: " + (XiaomiStepCounter.getInstance(context) != counter));
        System.out.println("today is " + DateUtils.getTodayDate() + ", yesterday "
                + DateUtils.getYesterdayDate());
        System.out.println("Xiaomi phone: " + BrandUtils.isXiaomi());
    }

    private static void insert(Context context, long begin, int steps, int mode) {
        ContentValues values = new ContentValues();
        values.put(XiaomiProviderHelper.BEGIN_TIME, begin);
        values.put(XiaomiProviderHelper.END_TIME, begin + 30 * 60_000);
        values.put(XiaomiProviderHelper.MODE, mode);
        values.put(XiaomiProviderHelper.STEPS, steps);
        context.getContentResolver().insert(XiaomiProviderHelper.CONTENT_URI, values);
    }
}
