/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * picks one of two showNotification overloads: a message with no data payload uses the title and
 * body of its notification part, and any other message uses the "title" and "body" data keys. Both
 * overloads then build the same channel and the same notification, so they differ only in where
 * the text comes from.
 */
package com.renvevik.portercustomer.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.renvevik.portercustomer.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.i("pushNotify", "onMessageReceived : " + remoteMessage.toString());
        if (remoteMessage.getData().isEmpty())
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        else {
            showNotification(remoteMessage.getData());
        }

    }


    private void showNotification(Map<String, String> data) {
        Log.d("pushNotify", "data : " + data.toString());
        // A missing key gives null, and the notification is then posted without that title or
        // text.
        String title = data.get("title");
        String body = data.get("body");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // From Android 8.0 a notification needs a channel. Creating a channel that already
            // exists with the same id leaves its settings as they are, so changes here to
            // importance, lights or vibration do not reach devices that already have the channel.
            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel("porter.renvevik.com.po", "Notification", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription("PO");

            notificationChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            notificationChannel.setLightColor(Color.BLUE);

            // Timings in milliseconds: start at once, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});

            notificationChannel.enableLights(true);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "porter.renvevik.com.po");

        // The builder must use the same channel id, or the notification is dropped from Android
        // 8.0 on. setDefaults only takes effect below 8.0, where no channel exists.
        notificationBuilder
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification_2)
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("إشعار");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_2);
            // The colour tints the small icon and header from Lollipop on.
            notificationBuilder.setColor(getResources().getColor(R.color.colorWhite));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_2);
        }

        // A random id makes each message a separate entry instead of replacing the previous one.
        // Two messages that draw the same id replace each other.
        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

    /**
     * Same steps as the data overload, fed from the message's notification part.
     */
    private void showNotification(String title, String body) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("pushNotify", "body : " + body);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            @SuppressLint("WrongConstant") NotificationChannel notificationChannel = new NotificationChannel("porter.renvevik.com.po", "Notification", NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            notificationChannel.setDescription("PO");

            notificationChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            notificationChannel.setLightColor(Color.BLUE);

            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});

            notificationChannel.enableLights(true);

            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "porter.renvevik.com.po");

        notificationBuilder
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notification_2)
                .setContentTitle(title)
                .setContentText(body)
                .setContentInfo("إشعار");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_2);
            notificationBuilder.setColor(getResources().getColor(R.color.colorWhite));
        } else {
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_2);
        }

        notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
    }

}
