package tracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.google.android.gms.vision.CameraSource;
import com.norlavan.facetracker.FaceTrackerActivity;
import com.norlavan.ysrpkonline.online.CaptureImageAct;

/**
 * Takes the picture that FaceTrackerActivity shoots after the blink and returns it to the
 * screen that started it, as CaptureImageAct does: RESULT_OK with the JPEG bytes in "data",
 * made no wider than CaptureImageAct.PHOTO_WIDTH.
 */
public class PictureListener implements CameraSource.PictureCallback {

    public final FaceTrackerActivity activity;

    public PictureListener(FaceTrackerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPictureTaken(byte[] data) {
        Intent intent = new Intent();
        intent.putExtra("data", CaptureImageAct.resultJpeg(BitmapFactory.decodeByteArray(data, 0, data.length)));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
