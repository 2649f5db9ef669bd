package app.biometric;

import android.content.DialogInterface;

/**
 * Dialog button listener for {@link TrackingAvailabilityFragment}: sets
 * the capture mode to "CAPTURE" and the consent flag to "N", then runs
 * {@code loadTrackingData()} again.
 */
public final class CaptureStartListener implements DialogInterface.OnClickListener {

    /** Owning fragment, needed for its {@code loadTrackingData()} helper. */
    public final TrackingAvailabilityFragment owner;

    /** Capture the parent fragment. */
    public CaptureStartListener(TrackingAvailabilityFragment owner) {
        this.owner = owner;
    }

    /**
     * Set requestType + availabilityStatus and reload tracking data.
     *
     * @param dialog the dialog
     * @param which  the clicked button index
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both static values are set before the reload, so loadTrackingData runs in "CAPTURE" mode
        // and shows a new progress dialog.
        TrackingAvailabilityFragment.requestType = "CAPTURE";
        TrackingAvailabilityFragment.availabilityStatus = "N";
        owner.loadTrackingData();
    }
}
