/*
 * Handles messages posted through a CallbackHandler on the given looper by delivering onConnected
 * to callbacks. Only message code 1 is handled. Its object is the callback, which is called under
 * lock only when connecting is set, connectionStatus reports connected and the callback is still
 * in connectedCallbacks. Any other code is logged as unexpected and reported as unhandled.
 */
package app.service.connection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.api.client.CaptureCallback;
import app.api.internal.ClientConnection;
import app.api.internal.ConnectionCallback;
import app.base.CallbackHandler;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.checkerframework.checker.initialization.qual.NotOnlyInitialized;

/**
 * Dispatches queued connection events to registered callbacks.
 */
public final class ConnectionEventHandler implements Handler.Callback {
    public final ArrayList connectedCallbacks = new ArrayList<>();
    public final ArrayList failedCallbacks = new ArrayList<>();
    public final ArrayList pendingCallbacks = new ArrayList<>();
    /**
     * volatile so a value set on another thread is seen when handleMessage checks it.
     */
    public volatile boolean connecting = false;
    public final AtomicInteger eventCount = new AtomicInteger(0);
    public final CallbackHandler handler;
    public boolean notifying = false;
    /**
     * Held while handleMessage checks connectedCallbacks and calls onConnected.
     */
    public final Object lock = new Object();
    @NotOnlyInitialized
    public final ConnectionStatus connectionStatus;

    public ConnectionEventHandler(Looper looper, ClientConnection connectionStatus) {
        // The connection is kept only for its isConnected check.
        this.connectionStatus = connectionStatus;
        // this is passed as the callback, so messages on the looper come back to handleMessage.
        handler = new CallbackHandler(looper, this);
    }

    /**
     * Delivers onConnected to a callback that is still registered while the client is connected.
     */
    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 1) {
            // The cast fails with ClassCastException if a code 1 message carries another object
            // type.
            ConnectionCallback captureCallback = (CaptureCallback) message.obj;
            synchronized (lock) {
                // The membership check drops a callback removed from connectedCallbacks between
                // posting and handling.
                if (connecting && connectionStatus.isConnected() && connectedCallbacks.contains(captureCallback)) {
                    captureCallback.onConnected(null);
                }
            }
            // Returns true even when delivery is skipped, so the message counts as handled.
            return true;
        } else {
            Log.wtf("GmsClientEvents", "Don't know how to handle message: " + what, new Exception());
            return false;
        }
    }
}
