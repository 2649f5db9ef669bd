/*
 * Stands in for FCM's delivery to MyFirebaseMessagingService. push() builds a RemoteMessage from
 * string key/value pairs, and deliver() makes a new service, calls onMessageReceived directly,
 * then idles the main looper. A notification message that arrives while MainActivity is open must
 * come out as a toast of its body. A data message that arrives while the process is in the
 * background must become one system notification, whose tap opens MainActivity.
 */
package com.norlavan.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.google.firebase.messaging.RemoteMessage;
import com.norlavan.ysrpkonline.online.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import util.NotificationHelper;

/** Does FCM's part: hands the service the RemoteMessage that a push carries. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Arguments are read in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException
     * when i + 1 is read.
     */
    private static RemoteMessage push(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private void deliver(RemoteMessage message) {
        // A new service instance is created for each delivery. Idling afterwards runs work the
        // service posted to the main thread, such as the toast.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationMessageWhileAppIsOpenIsShownByMainActivity() {
        // MainActivity is created and resumed before the push, so the app has an open screen when
        // the message arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        // FCM hands notification messages to the service only while the app is in the foreground
        deliver(push("gcm.n.e", "1", "gcm.n.title", "Pension", "gcm.n.body", "Pension for May released"));
        // The toast shows the body, not the title.
        assertEquals("Pension for May released", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataMessageInBackgroundIsPostedAsNotificationThatOpensMainActivity() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), Process.myPid(), null);
        // The process list is replaced with this app's own pid at IMPORTANCE_CACHED, so a
        // foreground check made by the service finds the app in the background.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));

        // The whole payload is one JSON string under the "data" key, with an empty image and an
        // empty nested payload object.
        deliver(push("data", "{\"title\":\"Payment\",\"message\":\"Paid to 1203456\",\"is_background\":true,"
                + "\"image\":\"\",\"timestamp\":\"2024-05-01 10:00\",\"payload\":{}}"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is posted: a second post or a missing one fails here.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals(NotificationHelper.CHANNEL_ID, notification.getChannelId());
        assertEquals("Payment", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Paid to 1203456", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent is read back from the PendingIntent, and its component must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
