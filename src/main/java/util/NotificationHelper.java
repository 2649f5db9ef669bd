package util;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Process;

import androidx.core.app.NotificationCompat;

import com.norlavan.ysrpkonline.online.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Shows the push messages that MyFirebaseMessagingService gets while the app is not on screen,
 * as notifications on the app's own channel; a tap opens MainActivity.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "push";

    public final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /** True while this process runs an activity that the user sees. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == Process.myPid()) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Posts the message; imageUrl, if not null, is fetched and shown as the big picture. */
    public final void showNotification(String title, String message, String timestamp, String imageUrl) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MainActivity.class).putExtra("message", message)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setSubText(timestamp)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (imageUrl != null) {
            // FCM calls the service on a worker thread, so the picture is fetched here
            try (InputStream in = new URL(imageUrl).openStream()) {
                builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(BitmapFactory.decodeStream(in)));
            } catch (IOException e) {
                // shown without the picture
            }
        }
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
