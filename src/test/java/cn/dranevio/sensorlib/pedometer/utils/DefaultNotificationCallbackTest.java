/*
 * Checks that DefaultNotificationCallback, given a created service, does two things. On init it
 * puts that service in the foreground with notification id 1000, titled "Pedometer" and with text
 * that embeds the count. A later update replaces that same notification instead of adding a second
 * one.
 */
package cn.dranevio.sensorlib.pedometer.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DefaultNotificationCallbackTest {

    public static class StepService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * setupService drives the service through creation, so its shadow records the foreground
     * notification the callback starts.
     */
    private final StepService service = Robolectric.setupService(StepService.class);
    private final DefaultNotificationCallback callback = new DefaultNotificationCallback(service);

    private static String text(Notification notification, String key) {
        // A missing key makes toString throw, failing the test instead of comparing null.
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void initPutsTheServiceInTheForeground() {
        callback.initNotification(42);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(1000, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Pedometer", text(shown, Notification.EXTRA_TITLE));
        assertEquals("今日步数42 步", text(shown, Notification.EXTRA_TEXT));
    }

    @Test
    public void updateReplacesTheNotification() {
        callback.initNotification(42);
        callback.updateNotification(43);
        ShadowNotificationManager manager =
                shadowOf(service.getSystemService(NotificationManager.class));
        // One entry only, because the update reused id 1000.
        assertEquals(1, manager.size());
        assertEquals("今日步数43 步", text(manager.getNotification(1000), Notification.EXTRA_TEXT));
    }
}
