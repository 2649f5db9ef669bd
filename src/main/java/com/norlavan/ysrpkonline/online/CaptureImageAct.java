/*
 * Shows a live camera preview that reports how many faces it sees, takes one picture, and returns
 * it as JPEG bytes no wider than PHOTO_WIDTH in the "data" extra with RESULT_OK. The camera is
 * opened in surfaceCreated, has its preview and face detection started in surfaceChanged, and is
 * released in surfaceDestroyed or as soon as a picture decodes. faceDetecting records whether
 * detection must be stopped before a restart. The window is marked FLAG_SECURE, which blocks
 * screenshots of it and its display on non-secure screens.
 */
package com.norlavan.ysrpkonline.online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Camera.FaceDetectionListener;
import android.hardware.Camera.PictureCallback;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CaptureImageAct extends Activity implements SurfaceHolder.Callback {

    /** Width of the photo handed back, the face tracker's preview width: a full-size photo would not fit in the result. */
    public static final int PHOTO_WIDTH = 640;

    /**
     * True only while startFaceDetection has succeeded and no stop has followed.
     */
    public boolean faceDetecting = false;
    public Camera camera;
    public SurfaceHolder holder;

    public Button takePictureButton, submitButton;
    public TextView promptView;
    public ImageView capturedImageView;
    /**
     * Stays null until a picture decodes, and the submit button does nothing before then.
     */
    public byte[] capturedImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The flag is set before the content view is created so the window is secure from its
        // first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture_image);

        SurfaceView surfaceView = findViewById(R.id.camerapreview);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        capturedImageView = findViewById(R.id.img_cap);

        takePictureButton = findViewById(R.id.takepicture);
        submitButton = findViewById(R.id.submitpicture);

        takePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // camera is null before surfaceCreated and after it has been released.
                if (camera == null) {
                    return;
                }
                // Disabling the button keeps a second tap from calling takePicture while a capture
                // is in progress.
                takePictureButton.setEnabled(false);
                camera.takePicture(shutterCallback, rawPictureCallback,
                        pictureCallback);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (capturedImage == null) {
                    return;
                }

                capturedImageView.setVisibility(View.GONE);

                Intent intent = new Intent();
                intent.putExtra("data", capturedImage);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });

        promptView = findViewById(R.id.prompt);

    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        // Detection is stopped first because starting face detection while it is already running
        // throws.
        if (faceDetecting) {
            camera.stopFaceDetection();
            camera.stopPreview();
            faceDetecting = false;
        }

        if (camera != null) {
            try {
                camera.setPreviewDisplay(this.holder);
                camera.startPreview();
                // A maximum of zero means the device cannot detect faces, and then only the
                // preview runs; detection has to start after startPreview.
                if (camera.getParameters().getMaxNumDetectedFaces() > 0) {
                    camera.startFaceDetection();
                    faceDetecting = true;
                }

            } catch (IOException e) {
                promptView.setText(" Camera preview unavailable ");
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {

        // Camera.open() opens the first back-facing camera and returns null when there is none.
        camera = Camera.open();
        if (camera != null) {
            camera.setFaceDetectionListener(faceListener);
        }

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

        if (camera != null) {
            camera.stopFaceDetection();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Reset even when camera is already null, so the next surfaceChanged does not try to stop
        // a detection that is no longer running.
        faceDetecting = false;

    }

    /** The photo, made no wider than PHOTO_WIDTH, as the JPEG bytes that the result carries in "data". */
    public static byte[] resultJpeg(Bitmap photo) {
        // Height is multiplied before dividing to keep the aspect ratio in integer math: 3264x2448
        // becomes 640 x (2448*640/3264) = 640x480. Photos no wider than 640 are compressed
        // unscaled.
        if (photo.getWidth() > PHOTO_WIDTH) {
            photo = Bitmap.createScaledBitmap(photo, PHOTO_WIDTH, photo.getHeight() * PHOTO_WIDTH / photo.getWidth(), true);
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG loss as low as possible, so the byte count depends mainly on the
        // pixel size set above.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    public final FaceDetectionListener faceListener = new FaceDetectionListener() {
        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            if (faces.length == 0) {
                // No face detection
                promptView.setText(" No Face Detected! ");
            } else {
                promptView.setText(faces.length + " Face Detected :) ");
            }
        }
    };

    /**
     * No-op callbacks fill the shutter and raw slots of takePicture; only pictureCallback acts on
     * the image.
     */
    public final NoOpShutterCallback shutterCallback = new NoOpShutterCallback();

    public final NoOpPictureCallback rawPictureCallback = new NoOpPictureCallback();

    public final PictureCallback pictureCallback = new PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // If the bytes cannot be decoded, the result is null and nothing else happens, so the
            // activity stays open with the button disabled.
            Bitmap myBitmap = BitmapFactory.decodeByteArray(data, 0,
                    data.length);

            if (myBitmap != null) {
                capturedImage = resultJpeg(myBitmap);

                // Releasing here and nulling the field means the later surfaceDestroyed skips the
                // camera calls.
                if (CaptureImageAct.this.camera != null) {
                    CaptureImageAct.this.camera.stopPreview();
                    CaptureImageAct.this.camera.release();
                    CaptureImageAct.this.camera = null;
                }

                findViewById(R.id.camerapreview).setVisibility(View.GONE);
                takePictureButton.setVisibility(View.GONE);
                capturedImageView.setVisibility(View.GONE);
                promptView.setVisibility(View.GONE);

                // This is the same result the submit button would set, so a decoded picture ends
                // the activity without a second tap.
                Intent intent = new Intent();
                intent.putExtra("data", capturedImage);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        }
    };
}
