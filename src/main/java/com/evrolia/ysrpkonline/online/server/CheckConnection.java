package com.evrolia.ysrpkonline.online.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import app.data.ApiTask;

/**
 * Sends the named request once the device has a network: ApiTask runs it and posts its result
 * code to the handler. Without a network it posts NO_NETWORK, which the callers offer to retry.
 */
public final class CheckConnection {
    public static final int NO_NETWORK = 21;

    final Context context;
    final Handler handler;

    public CheckConnection(Context context, Handler handler, String methodName) {
        this.context = context;
        this.handler = handler;
    }

    public final void checkNetworkAvailability(String methodName) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            handler.sendEmptyMessage(NO_NETWORK);
            return;
        }
        new ApiTask(context, handler).execute(methodName);
    }
}
