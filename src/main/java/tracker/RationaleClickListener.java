package tracker;

import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * The "OK" of FaceTrackerActivity's camera-rationale Snackbar: asks for the permissions again.
 */
public class RationaleClickListener implements View.OnClickListener {

    public final Activity activity;
    public final String[] permissions;

    public RationaleClickListener(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(View view) {
        // the request code that FaceTrackerActivity.onRequestPermissionsResult checks
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
