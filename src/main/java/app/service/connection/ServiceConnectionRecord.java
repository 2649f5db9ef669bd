/*
 * Tracks one bound service for a ConnectionManager. bindService asks the manager's ServiceBinder
 * to bind the key's intent with this record as the connection. The system callbacks then pass
 * connect and disconnect events to every ServiceConnection stored in connections, under the
 * manager's lock. state goes from 2 to 3 when binding starts, to 1 on connect, and back to 2 on
 * failed bind or disconnect. A successful bind queues a delayed message 1 keyed by serviceInfo,
 * which either callback removes.
 */
package app.service.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import app.binding.ServiceBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * Type to track a service connection.
 */
public final class ServiceConnectionRecord
        implements ServiceConnection, ServiceConnectionCallback {
  /**
   * Values are cast to ServiceConnection when notified; keys are not read here.
   */
  public final HashMap connections;
  /**
   * 2 means unbound or disconnected, 3 binding, 1 connected, as set by the methods below.
   */
  public int state;
  public boolean bound;
  /**
   * Null until connected and cleared again on disconnect.
   */
  @Nullable
  public IBinder binder;
  public ComponentName componentName;
  public final ServiceBindingKey serviceInfo;
  public final ConnectionManager manager;

  public ServiceConnectionRecord(ConnectionManager manager, ServiceBindingKey serviceInfo) {
    this.manager = manager;
    this.serviceInfo = serviceInfo;
    connections = new HashMap<>();
    state = 2;
  }


  public final void bindService(String workSource, @Nullable Executor executor) {
    state = 3;
    // The current VM policy is saved so the finally block can restore it however binding ends.
    StrictMode.VmPolicy previousPolicy = StrictMode.getVmPolicy();
    // On API 31 and up the policy is loosened to permit unsafe intent launches only for the bind
    // call.
    boolean isAndroid12OrLater = Build.VERSION.SDK_INT >= 31;
    if (isAndroid12OrLater) {
      StrictMode.VmPolicy.Builder vmPolicy = new StrictMode.VmPolicy.Builder(previousPolicy);
      StrictMode.VmPolicy.Builder permissiveBuilder = vmPolicy.permitUnsafeIntentLaunch();
      StrictMode.VmPolicy relaxedPolicy = permissiveBuilder.build();
      StrictMode.setVmPolicy(relaxedPolicy);
    }

    try {
      ServiceBinder serviceBinder = this.manager.serviceBinder;
      Context context = this.manager.context;
      ServiceBindingKey bindingKey = this.serviceInfo;
      boolean isBound = serviceBinder.bind(context,
              workSource,
              bindingKey.buildIntent(context),
              this,
              this.serviceInfo.bindFlags,
              executor);
      // bound keeps the bind result; on failure state returns to 2 and the connection is unbound.
      this.bound = isBound;
      if ( isBound) {
        // Schedule a timeout in case the service never connects
        ConnectionManager connectionManager = this.manager;
        // serviceInfo is the message object, so removeMessages(1, serviceInfo) in the callbacks
        // cancels only this record's timeout.
        Message message = connectionManager.handler.obtainMessage(1, serviceInfo);
        connectionManager.handler.sendMessageDelayed(message, connectionManager.bindTimeoutMillis);
      } else {
        this.state = 2;

        try {
          ConnectionManager connectionManager = this.manager;
          // unbind throws IllegalArgumentException when the connection was never registered, and
          // that exception is ignored.
          connectionManager.serviceBinder.unbind(connectionManager.context, this);
        } catch (IllegalArgumentException e) {
        }
      }
    } finally {
      // Runs on success, failure or exception, so the loosened policy never outlives the bind.
      StrictMode.setVmPolicy(previousPolicy);
    }

  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder binder) {
    ConnectionManager connectionManager = this.manager;
    synchronized(connectionManager.lock) {
      // The pending timeout is cancelled first, so it cannot fire after the service has connected.
      this.manager.handler.removeMessages(1, serviceInfo);
      this.binder = binder;
      this.componentName = componentName;
      Iterator iterator = this.connections.values().iterator();
      while( iterator.hasNext()) {
        ServiceConnection connection = (ServiceConnection)iterator.next();
        connection.onServiceConnected(componentName, binder);
      }

      // state becomes 1 only after every stored connection has been told.
      this.state = 1;
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    ConnectionManager connectionManager = this.manager;
    synchronized(connectionManager.lock) {
      this.manager.handler.removeMessages(1, serviceInfo);
      // binder is cleared, while componentName takes the value passed to this disconnect callback.
      this.binder = null;
      this.componentName = componentName;
      Iterator iterator = this.connections.values().iterator();

      while( iterator.hasNext() ) {
        ServiceConnection connection = (ServiceConnection)iterator.next();
        connection.onServiceDisconnected(componentName);
      }

      // Back to 2, the same state as a failed bind.
      this.state = 2;
    }
  }
}
