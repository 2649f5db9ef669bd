package com.norlavan.notifications;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.a_2;

import firebase.FirebaseApp;

import internal.FirebaseInstanceIdInternal;

import tasks.Task;
import tasks.TaskCompletionSource;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public final void onDeletedMessages() {
        a_2 ignored = FirebaseMessaging.m;

        FirebaseMessaging firebaseMessaging;
        synchronized (FirebaseMessaging.class) {
            firebaseMessaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        }

        FirebaseInstanceIdInternal iid = firebaseMessaging.b;
        Task token;
        if (iid != null) {
            token = iid.getTokenTask();
        } else {
            TaskCompletionSource source = new TaskCompletionSource<>();
            firebaseMessaging.h.execute(new androidx.core.content.res.a_2(11, firebaseMessaging, source));
            token = source.a;
        }

        token.toString();
    }
}
