/*
 * Deferred callback that, when executed, reports an activity's save-instance-state event, its
 * SavedState and the callback's timestamp to the measurement service.
 */
package app.flags;

import android.app.Activity;
import app.service.connection.ArgChecks;
import dynamic.ObjectWrapper;

public final class SaveInstanceStateListener extends MeasurementClient.Callback {
    public final Activity activity;
    public final SavedState state;
    public final MeasurementClient.Host owner;

    public SaveInstanceStateListener(MeasurementClient.Host host, Activity activity, SavedState savedState) {
        host.outer.super(true);
        this.activity = activity;
        this.state = savedState;
        this.owner = host;
    }

    @Override
    public final void execute() {
        // The service is looked up when the callback runs, not when it is built, and passes
        // through ArgChecks.checkNotNull before use.
        MeasurementService service = this.owner.outer.service;
        ArgChecks.checkNotNull(service);
        Activity activity = this.activity;
        service.onActivitySaveInstanceState(new ObjectWrapper<>(activity), this.state, this.timestamp);
    }
}
