/*
 * Drives PushNotification under Robolectric by building Firebase RemoteMessage objects from
 * bundles and passing them to onMessageReceived, then reading what reached the NotificationManager
 * through its shadow. The tests fix that messages share one notification id, so a later one
 * replaces an earlier one. They also fix that a message without an image or without a notification
 * part is handled without breaking the service.
 */
package com.calranor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static RemoteMessage message(String title, String body) {
        // The default image is a content URI, so every message from this overload carries an image
        // key.
        return message(title, body, "content://com.calranor.http/push.png");
    }

    private static RemoteMessage message(String title, String body, String image) {
        Bundle bundle = new Bundle();
        // RemoteMessage looks for the notification part under the gcm.n. keys, and gcm.n.e marks
        // that part as present; without them the bundle is data only.
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", body);
        // A null image leaves the key out entirely rather than storing null, giving a message with
        // no image.
        if (image != null) {
            bundle.putString("gcm.n.image", image);
        }
        return new RemoteMessage(bundle);
    }

    @Test
    public void aMessageBecomesTheAppsNotification() {
        PushNotification service = Robolectric.setupService(PushNotification.class);
        ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));

        service.onMessageReceived(message("Servidor", "Nuevo servidor disponible"));
        service.onMessageReceived(message("Aviso", "Mantenimiento a las 22h"));

        // Two messages but one entry: the second was posted under the same id 1 and replaced the
        // first, as the title check confirms.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(1);
        assertEquals("NOTIFICATION", notification.getChannelId());
        assertEquals("Aviso", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Mantenimiento a las 22h", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_wkk, notification.getSmallIcon().getResId());
        assertEquals(service.getColor(R.color.blue4), notification.color);
        // FLAG_AUTO_CANCEL makes a tap on the notification remove it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    }

    @Test
    public void aMessageWithoutImageOrWithoutNotificationIsHandled() {
        PushNotification service = Robolectric.setupService(PushNotification.class);
        ShadowNotificationManager notifications = shadowOf(service.getSystemService(NotificationManager.class));

        service.onMessageReceived(message("Aviso", "Sin imagen", null));
        Bundle dataOnly = new Bundle();
        dataOnly.putString("servidor", "br-1");
        // This bundle has no gcm.n. keys, so its getNotification() is null and the service must
        // skip it without posting anything or throwing.
        service.onMessageReceived(new RemoteMessage(dataOnly));

        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(1);
        assertEquals("Aviso", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.getLargeIcon());
    }
}
