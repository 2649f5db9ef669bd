/*
 * Runs FaceTrackerActivity through its whole flow: camera permission, preview start, blink
 * detection and the photo it returns. The PhoneCamera shadow makes takePicture deliver one fixed
 * 2560x1920 JPEG. open() answers the permission request the way Android would. blink() fires the
 * preview surface's callbacks, then pushes three face frames straight into the processor that the
 * activity set on its detector, which is found by reflection. Tests then idle or advance the main
 * looper so that posted UI work runs before progress, status text, dialogs or the result are
 * checked.
 */
package com.norlavan.facetracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Looper;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Contour;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.norlavan.ysrpkonline.online.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * The phone's part is played here: the camera (a back camera whose shutter hands over a JPEG),
 * the preview surface, the permission answer, and the face detector's frames, which are fed to
 * the processor that the screen attached to its detector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceTrackerActivityTest.PhoneCamera.class)
public class FaceTrackerActivityTest {

    /**
     * Encoded once at class load and handed out by every takePicture. At 2560x1920 it has the same
     * 4:3 shape as the 640x480 result, so the result check shows each side divided by 4.
     */
    static final byte[] JPEG = photo(2560, 1920);

    /** A camera's full-size JPEG photo of the given size. */
    public static byte[] photo(int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        try {
            // The image is a blank RGB one, encoded by the JVM's ImageIO rather than Android, so
            // the bytes are a real JPEG that Robolectric's BitmapFactory has to decode. An
            // IOException fails the test through AssertionError.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return jpeg.toByteArray();
    }

    /** The size of the JPEG photo in a screen's result. */
    public static String sizeOf(byte[] jpeg) {
        // These are the two start-of-image bytes that every JPEG begins with. A PNG or raw pixel
        // array in the result fails here, before any decoding.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // For the fixed photo scaled down, this gives "640x480".
        return photo.getWidth() + "x" + photo.getHeight();
    }

    /** The camera hardware: takePicture hands the JPEG to the callback. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * The real Camera is kept so that it can be passed back to the JPEG callback, as the
         * hardware would pass it.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            // The shutter fires first and the JPEG follows at once, on the caller's thread. The
            // raw and postview callbacks are never called. A null shutter callback would throw
            // NullPointerException here.
            shutter.onShutter();
            jpeg.onPictureTaken(JPEG, camera);
        }
    }

    /** Opens the screen and answers its camera-permission request (Android resumes it next). */
    private static ActivityController<FaceTrackerActivity> open(boolean grant) {
        // setup() runs create, start and resume. The activity's permission request is made during
        // these steps and recorded by the shadow.
        ActivityController<FaceTrackerActivity> controller = Robolectric.buildActivity(FaceTrackerActivity.class).setup();
        FaceTrackerActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // While the permission dialog is up, Android pauses the activity. The caller resumes it
        // after the answer, or leaves it paused, as the refusal test does.
        controller.pause();
        if (grant) {
            // The grant is made before the result is delivered, so a permission check in the
            // callback, or on the resume that follows, already sees CAMERA as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return controller;
    }

    /**
     * One face, id 1, 200x200 at (100,100). Only the two eye-open probabilities change between
     * calls.
     */
    private static Face face(float leftEyeOpen, float rightEyeOpen) {
        return new Face(1, new PointF(100, 100), 200, 200, 0, 0, 0, new Landmark[0], new Contour[0],
                leftEyeOpen, rightEyeOpen, 0.5f, 1);
    }

    @SuppressWarnings("unchecked")
    private static Detector.Processor<Face> processorOf(Detector<Face> detector) throws Exception {
        // Detector keeps its processor in a private field. The first declared field whose type is
        // exactly Detector.Processor is taken, and an AssertionError is thrown if there is none.
        for (Field field : Detector.class.getDeclaredFields()) {
            if (field.getType() == Detector.Processor.class) {
                field.setAccessible(true);
                return (Detector.Processor<Face>) field.get(detector);
            }
        }
        throw new AssertionError("no processor field");
    }

    /** A back camera on the phone. */
    public static void backCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // This registers camera id 0 as back-facing, so the activity's camera lookup has a back
        // camera to find.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Android creates the preview's surface (the camera starts); the detector's frames: eyes open, closed, open again. */
    public static void blink(FaceTrackerActivity activity) throws Exception {
        blink(activity, true);
    }

    /** As blink(activity); with leftEyeToo false only the right eye closes, the left one reads 0.8 throughout. */
    static void blink(FaceTrackerActivity activity, boolean leftEyeToo) throws Exception {
        SurfaceHolder holder = activity.preview.surfaceView.getHolder();
        // Each callback registered on the fake holder gets surfaceCreated, as happens when Android
        // creates the surface. This is the point where the preview opens the camera.
        for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Detector.Processor<Face> processor = processorOf(activity.detector);
        // The eye-open values 0.95, 0.1 and 0.95 give open, closed, then open again. The 0.1 frame
        // is the closing that makes this a blink.
        for (float eyesOpen : new float[]{0.95f, 0.1f, 0.95f}) {
            SparseArray<Face> faces = new SparseArray<>();
            faces.put(1, face(leftEyeToo ? eyesOpen : 0.8f, eyesOpen));
            // Detections are delivered straight away on the test thread, with the detector marked
            // as operational. Any UI change the processor makes waits on the main looper.
            processor.receiveDetections(new Detector.Detections<>(faces, new Frame.Metadata(), true));
        }
    }

    @Test
    public void blinkEndsInThePictureReturnedToTheCaller() throws Exception {
        backCamera();
        FaceTrackerActivity activity = open(true).resume().get();
        blink(activity);
        // Runs the status and progress updates that the processor posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Look Straight", activity.statusText.getText().toString());
        assertEquals(99, activity.progressBar.getProgress());

        // Moves main-looper time forward by 3 seconds, so the picture and finish steps that the
        // activity schedules after the blink get to run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the camera's full-size photo, made small enough to travel in the result
        assertEquals("640x480", sizeOf(shadowOf(activity).getResultIntent().getByteArrayExtra("data")));
    }

    @Test
    public void aBlinkOfTheRightEyeAloneCounts() throws Exception {
        backCamera();
        FaceTrackerActivity activity = open(true).resume().get();
        // The left eye stays at 0.8 the whole time. The right eye's drop to 0.1 is enough to reach
        // 99.
        blink(activity, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, activity.progressBar.getProgress());
    }

    @Test
    public void afterARefusalTheRationaleAsksAgain() {
        // With a rationale due, the activity shows a snackbar instead of requesting at once, so no
        // request is recorded at first.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        FaceTrackerActivity activity = Robolectric.buildActivity(FaceTrackerActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        View window = activity.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.permission_camera_rationale),
                ((TextView) window.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // Tapping the snackbar action makes the request, this time with request code 2.
        window.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void refusedCameraPermissionShowsTheMessageAndCloses() {
        // The controller is not resumed: the refusal alone must raise the no-camera dialog.
        FaceTrackerActivity activity = open(false).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_camera_permission), shadowOf(dialog).getMessage().toString());
        // Closing is posted, so the looper is idled before isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
