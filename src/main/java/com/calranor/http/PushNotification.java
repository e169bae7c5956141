/*
 * Turns each incoming Firebase message that carries a notification payload into a system
 * notification with its title, body and optional image. Data-only messages are ignored. A
 * high-importance channel is created on every message before the notification is built on it and
 * posted under a fixed ID.
 */
package com.calranor.http;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.drawable.Icon;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushNotification extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message){
        // Messages without a notification payload stop here, so getNotification is non-null in
        // every line below.
        if (message.getNotification() == null) {
            return;
        }
        String title = message.getNotification().getTitle();
        String description = message.getNotification().getBody();
        Uri icon = message.getNotification().getImageUrl();
        //mostrar la notificación al usuario incluyendo su titulo y descriçao (Titulo del parrafo)
        NotificationChannel channel = new NotificationChannel("NOTIFICATION", "Notification", NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel);
        Notification.Builder notification = new Notification.Builder(this, "NOTIFICATION")
                .setContentTitle(title)
                .setContentText(description)
                .setLargeIcon(icon == null ? null : Icon.createWithContentUri(icon))
                .setSmallIcon(R.drawable.ic_wkk)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.blue4));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // With the fixed ID 1, each new message replaces the notification posted before it instead
        // of stacking beside it.
        notificationManager.notify(1, notification.build());
        super.onMessageReceived(message);
    }
}
