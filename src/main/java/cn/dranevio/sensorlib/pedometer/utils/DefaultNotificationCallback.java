/*
 * Shows the step count as a single ongoing notification for a Service. initNotification builds it
 * and puts the service in the foreground, and updateNotification reposts new text under the same
 * id. Both reuse one builder, so settings made in initNotification, such as ongoing and no
 * auto-cancel, carry into later updates. Calling initNotification first is what sets them.
 */
package cn.dranevio.sensorlib.pedometer.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import cn.dranevio.sensorlib.pedometer.NotificationCallback;
import cn.dranevio.sensorlib.pedometer.R;

import com.orhanobut.logger.Logger;

/**
 * 已废弃，不建议再用于常驻通知的显示。
 *
 */
@Deprecated
public class DefaultNotificationCallback implements NotificationCallback {

    private NotificationCompat.Builder mBuilder;
    /**
     * startForeground and notify share this id, so each update replaces the foreground
     * notification instead of adding another.
     */
    private final static int NOTIFICATION_ID = 1000;

    private Service service;
    private NotificationManager mNotificationManager;


    public DefaultNotificationCallback(Service service) {
        this.service = service;

        mBuilder = new NotificationCompat.Builder(service);
        mNotificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void initNotification(int todaySteps) {

        mBuilder.setContentTitle(service.getResources().getString(R.string.app_name))
                .setContentText("今日步数"+todaySteps+" 步")
                .setContentIntent(getDefalutIntent(PendingIntent.FLAG_IMMUTABLE))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .setOngoing(true);


        Notification notification = mBuilder.build();

        //设置为前台服务保证APP不被杀死
        service.startForeground(NOTIFICATION_ID, notification);
        Logger.i("initNotification()");
    }

    @Override
    public void updateNotification(int todaySteps) {
        Notification notification = mBuilder.setContentTitle(service.getResources().getString(R.string.app_name))
                .setContentText("今日步数"+todaySteps+" 步")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(getDefalutIntent(PendingIntent.FLAG_IMMUTABLE)).build();
        mNotificationManager.notify(NOTIFICATION_ID,notification);
    }

    public PendingIntent getDefalutIntent(int flags){
        // Wraps an Intent with no component or action under request code 1, using the flags passed
        // in; both call sites pass FLAG_IMMUTABLE.
        PendingIntent pendingIntent= PendingIntent.getActivity(service, 1, new Intent(), flags);
        return pendingIntent;
    }
}
