package tracker;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.vision.CameraSource;
import com.norlavan.facetracker.FaceTrackerActivity;

/**
 * Takes the picture that FaceTrackerActivity shoots after the blink and returns it to the
 * screen that started it, as CaptureImageAct does: RESULT_OK with the JPEG bytes in "data".
 */
public class PictureListener implements CameraSource.PictureCallback {

    public final FaceTrackerActivity activity;

    public PictureListener(FaceTrackerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
