/*
 * Started service that builds a low-importance notification titled with the app's label on every
 * start command and calls startForeground with it; it offers no binding.
 */
package com.alnoren.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 前台服务：启动后立即调用 startForeground，显示应用名称的通知
 */
public class ForeService extends Service {

    private static final String CHANNEL_ID = "fore_service";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
        Notification.Builder builder;
        // Notification channels exist only from Android O on; creating a channel whose id already
        // exists adds no second one, so repeating this on each start still leaves a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(appName);
        // Because the id is fixed at 1, repeated starts replace the same notification rather than
        // adding more.
        startForeground(NOTIFICATION_ID, builder.build());
        // Service's default return is START_STICKY for current target SDKs, so the system restarts
        // the service after it has been killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
