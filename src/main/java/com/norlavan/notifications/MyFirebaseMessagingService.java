/*
 * Handles incoming Firebase Cloud Messaging messages in two independent passes, one for the
 * notification part and one for the data part. In the foreground, text from either part goes out
 * as a local "pushNotification" broadcast with a "message" extra, and the app's raw "notification"
 * sound plays. In the background, only a data message produces a system notification, through
 * NotificationHelper. A message that carries both parts while the app is in the foreground is
 * therefore broadcast twice and plays the sound twice.
 */
package com.norlavan.notifications;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norlavan.ysrpkonline.online.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import util.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    public NotificationHelper notificationHelper;

    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // check if message contains notification
        if (remoteMessage.getNotification() != null) {
            String content = remoteMessage.getNotification().getBody();

            // Only the foreground case is handled; in the background the notification part is not
            // acted on here.
            if(NotificationHelper.isAppInForeground(getApplicationContext())){
                Intent intent = new Intent("pushNotification");
                intent.putExtra("message", content);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                try {
                    // Any failure in building the URI or playing the sound, including a null
                    // Ringtone, is swallowed so that the data pass below still runs.
                    Uri mySound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), mySound);
                    r.play();
                } catch (Exception e) {
                }
            }
        }

        // check if message contains data
        if (remoteMessage.getData().size() > 0) {

            // A failure to build or handle the JSON is logged and not rethrown, so one bad message
            // does not crash the service.
            try {
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataPayload(json);
            } catch (Exception e) {
                Log.e("MyFirebaseMessagingService", "Failed to handle data payload", e);
            }
        }
    }
    /**
     * Expects an object with a "data" object holding title, message, is_background, image,
     * timestamp and a nested "payload" object. Each getter throws JSONException when its key is
     * missing, so all six keys must be present or nothing is shown or broadcast.
     */
    public final void handleDataPayload(JSONObject payload) {
        try {
            JSONObject data = payload.getJSONObject("data");

            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String timestamp = data.getString("timestamp");
            JSONObject messageObj = data.getJSONObject("payload");

            // In the background a system notification is shown; in the foreground the in-app
            // broadcast and sound are used instead.
            if(!NotificationHelper.isAppInForeground(getApplicationContext())){

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("message", message);

                // The two branches differ only in the image argument: an empty image string is
                // passed as null, and any other value is passed as the image URL.
                if (TextUtils.isEmpty(imageUrl)) {

                    notificationHelper = new NotificationHelper(getApplicationContext());
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    );
                    notificationHelper.showNotification(title, message, timestamp, null);
                }else {

                    notificationHelper = new NotificationHelper(getApplicationContext());
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    );
                    notificationHelper.showNotification(title, message, timestamp, imageUrl);
                }
            } else {
                // This is the same broadcast and sound as the notification pass, so receivers get
                // the data message text under the same action and extra.
                Intent intent = new Intent("pushNotification");
                intent.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                try {
                    Uri mySound = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), mySound);
                    r.play();
                } catch (Exception e) {
                }
            }
        } catch (JSONException e) {
            // JSON problems and other failures are logged under different messages, so the log
            // shows which of the two occurred.
            Log.e("MyFirebaseMessagingService", "Failed to parse data payload", e);
            return;
        } catch (Exception e) {
            Log.e("MyFirebaseMessagingService", "Failed to handle data payload", e);
            return;
        }
    }
}
