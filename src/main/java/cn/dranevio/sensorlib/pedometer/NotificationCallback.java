/*
 * Shows today's step count: initNotification posts it, updateNotification replaces it.
 */
package cn.dranevio.sensorlib.pedometer;

public interface NotificationCallback {

    void initNotification(int todaySteps);

    void updateNotification(int todaySteps);
}
