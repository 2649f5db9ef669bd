/*
 * Deferred callback that, when executed, reports an activity's destruction and the callback's
 * timestamp to the host's measurement service, wrapping the activity in an ObjectWrapper.
 */
package app.flags;

import android.app.Activity;
import app.service.connection.ArgChecks;
import dynamic.ObjectWrapper;

public final class ActivityDestroyListener extends MeasurementClient.Callback {
    public final Activity activity;
    public final MeasurementClient.Host owner;

    public ActivityDestroyListener(MeasurementClient.Host host, Activity activity) {
        // Qualified super call: the Callback superclass is an inner class bound to host.outer, so
        // the host's enclosing instance must exist here.
        host.outer.super(true);
        this.activity = activity;
        this.owner = host;
    }

    @Override
    public final void execute() {
        MeasurementService service = this.owner.outer.service;
        ArgChecks.checkNotNull(service);
        Activity activity = this.activity;
        service.onActivityDestroyed(new ObjectWrapper<>(activity), this.timestamp);
    }
}
