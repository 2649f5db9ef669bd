/*
 * When Firebase Cloud Messaging reports deleted messages, this gets the default app's
 * FirebaseInstanceId and requests its instance ID. The returned Task only has toString called on
 * it, with no listener attached.
 */
package com.norlavan.notifications;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public final void onDeletedMessages() {
        FirebaseInstanceId firebaseMessaging;
        synchronized (FirebaseInstanceId.class) {
            firebaseMessaging = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
        }

        Task token = firebaseMessaging.getInstanceId();

        token.toString();
    }
}
