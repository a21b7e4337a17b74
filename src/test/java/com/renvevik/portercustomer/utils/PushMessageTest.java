/*
 * Each test builds a raw message bundle and passes it to receive. receive first checks that the
 * manifest sends the messaging action to MyFirebaseMessagingService. It then creates that service
 * and hands it the message directly, and returns every notification the shadow NotificationManager
 * holds. assertShows checks the channel, title and text of one notification.
 */
package com.renvevik.portercustomer.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A push message reaches the service the manifest names for it and shows as a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    private List<Notification> receive(Bundle message) {
        // setPackage limits resolution to this app's own services, so a service from another
        // package cannot match.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // resolveService returns null when no service declares the action, so a missing manifest
        // entry makes this line throw.
        assertEquals(MyFirebaseMessagingService.class.getName(),
                app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // create() runs the service's onCreate before any message arrives, as the system would.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message is built straight from the bundle and bypasses Firebase delivery; only the
        // service's handling is exercised.
        service.onMessageReceived(new RemoteMessage(message));
        // Robolectric resets its state between tests, so the list holds only notifications posted
        // during this test.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static void assertShows(Notification shown, String title, String body) {
        // Both kinds of message must land on the same fixed channel.
        assertEquals("porter.renvevik.com.po", shown.getChannelId());
        assertEquals(title, shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(body, shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aDataMessageShowsItsTitleAndBody() {
        Bundle message = new Bundle();
        // Plain keys are data entries; this message has no notification payload.
        message.putString("title", "Order on its way");
        message.putString("body", "Your order will arrive today");

        List<Notification> shown = receive(message);
        assertEquals(1, shown.size());
        assertShows(shown.get(0), "Order on its way", "Your order will arrive today");
    }

    @Test
    public void aNotificationMessageWithoutDataShowsTheNotificationsTitleAndBody() {
        Bundle message = new Bundle();
        // "gcm.n.e" set to "1" marks the bundle as carrying a notification payload. RemoteMessage
        // then exposes the gcm.n.title and gcm.n.body values through getNotification() instead of
        // as data.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Weekend offers");
        message.putString("gcm.n.body", "New offers are in the app");

        List<Notification> shown = receive(message);
        assertEquals(1, shown.size());
        assertShows(shown.get(0), "Weekend offers", "New offers are in the app");
    }
}
