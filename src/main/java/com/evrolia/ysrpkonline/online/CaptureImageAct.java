/*
 * Shows a live camera preview, reports how many faces the camera detects, and returns one JPEG
 * photo to the caller under the "data" extra. The camera is opened when the preview surface is
 * created and restarted on every surface change, with face detection when the hardware supports
 * it. It is released when the surface is destroyed. The take-picture button passes three callbacks
 * to the camera; the JPEG one decodes the shot, narrows it, stores the bytes, releases the camera
 * and finishes with RESULT_OK.
 */
package com.evrolia.ysrpkonline.online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavan.ysrpkonline.online.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CaptureImageAct extends Activity implements SurfaceHolder.Callback{
/**
 * Holds the encoded JPEG once a picture is taken; it stays null until then, which the submit
 * button checks.
 */
public byte[] imageBytes;
    public Camera camera;
    /**
     * Records whether a preview was started, so surfaceChanged stops it before rebinding and
     * restarting.
     */
    public boolean previewRunning = false;
    public ImageView imageView ;
    public Button takePictureButton;
    public Button submitButton;
    public SurfaceHolder surfaceHolder;
    public TextView promptView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_image);
        SurfaceView cameraSurface = (SurfaceView) findViewById(R.id.camerapreview);
        surfaceHolder = cameraSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        imageView = (ImageView)findViewById(R.id.img_cap);

        takePictureButton = (Button)findViewById(R.id.takepicture);
        submitButton = (Button)findViewById(R.id.submitpicture);
        takePictureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            if (camera == null) {
                return;
            }
            // Disabled so a second tap cannot call takePicture while a capture is still in
            // progress.
            takePictureButton.setEnabled(false);
            camera.takePicture(shutterCallback, rawCallback, pictureCallback);

        }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Ignores the tap until a photo exists, so the result never carries a null array.
                if (imageBytes == null) {
                    return;
                }
                imageView.setVisibility(View.GONE);
                Intent resultIntent = new Intent();
                 resultIntent.putExtra("data", imageBytes);
                 setResult(RESULT_OK,resultIntent);

                finish();

            }
        });
        promptView = (TextView) findViewById(R.id.prompt);

    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if(previewRunning){
            camera.stopFaceDetection();
            camera.stopPreview();
            previewRunning = false;
        }
        if(camera != null){
            try {
                camera.setPreviewDisplay(this.surfaceHolder);
                camera.startPreview();
                // Face detection starts only when the parameters report support for at least one
                // face.
                if (camera.getParameters().getMaxNumDetectedFaces() > 0) {
                    camera.startFaceDetection(); // start face detection feature
                }

                previewRunning = true;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Camera.open() with no argument opens the first back-facing camera and returns null when
        // there is none, hence the check.
        camera = Camera.open();
        if (camera != null) {
            camera.setFaceDetectionListener(faceDetectionListener); // register for face detection events
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Nulling the field after release makes later callbacks treat the camera as closed.
        if (camera != null) {
            camera.stopFaceDetection(); // stop face detection feature

            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewRunning = false;
    }

    public Camera.FaceDetectionListener faceDetectionListener = new Camera.FaceDetectionListener() {
        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            String diagnostic = "";
            // Rewrites the prompt on every detection event, e.g. two faces shows "2 Face Detected
            // :)".
            if (faces.length == 0){
                diagnostic = " No Face Detected! ";
                promptView.setText(diagnostic);
            }
            else {
                diagnostic = String.valueOf(faces.length) + " Face Detected :) ";
                promptView.setText(diagnostic);
            }
        }
    };


    public ShutterListener shutterCallback = new ShutterListener();

    public RawPictureCallback rawCallback = new RawPictureCallback();

    public Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            // A null bitmap means the bytes could not be decoded; nothing is returned and the
            // activity stays open.
            if(b != null){
                ByteArrayOutputStream stream=new ByteArrayOutputStream();
                // a full-size photo would not fit in the result: no wider than 640, as JPEG
                if (b.getWidth() > 640) {
                    // Keeps the aspect ratio: a 2560x1920 shot becomes 640 by 1920*640/2560 = 480.
                    b = Bitmap.createScaledBitmap(b, 640, b.getHeight() * 640 / b.getWidth(), true);
                }
                b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                 imageBytes=stream.toByteArray();
                    // Released here and set to null so surfaceDestroyed skips it rather than
                    // releasing it a second time.
                    if(CaptureImageAct.this.camera != null){
                    CaptureImageAct.this.camera.stopPreview();
                    CaptureImageAct.this.camera.release();
                        CaptureImageAct.this.camera = null;
                }



                SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camerapreview);


                surfaceView.setVisibility(View.GONE);
                takePictureButton.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                promptView.setVisibility(View.GONE);
                Intent resultIntent = new Intent();
                 resultIntent.putExtra("data", imageBytes);
                setResult(RESULT_OK,resultIntent);

                finish();

            }
        }
    };
}
