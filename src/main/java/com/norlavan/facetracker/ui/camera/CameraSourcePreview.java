/*
 * Hosts one SurfaceView and starts a CameraSource on it once two conditions hold: startPending is
 * true and the surface exists. The surface callback sets surfaceReady and calls startIfReady, and
 * onLayout sizes the children and calls startIfReady again, so whichever of the two comes last
 * starts the camera. When a GraphicOverlay is attached, the start also writes the preview size
 * into it, turned to match the screen orientation, and clears its graphics under the overlay's
 * lock. Nothing here sets cameraSource, overlay or startPending to true, so outside code must set
 * cameraSource before it sets startPending.
 */
package com.norlavan.facetracker.ui.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {

    /**
     * True from surfaceCreated until surfaceDestroyed; the camera can only be given the holder in
     * that window.
     */
    public boolean surfaceReady;
    public final SurfaceView surfaceView;
    /**
     * Cleared only after a successful start, so later layout passes do not start the camera again.
     */
    public boolean startPending;
    public GraphicOverlay overlay;
    public final Context context;
    public CameraSource cameraSource;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.startPending = false;
        this.surfaceReady = false;
        this.surfaceView = new SurfaceView(context);
        this.surfaceView.getHolder().addCallback(new SurfaceCallback());
        this.addView(this.surfaceView);
    }

    /**
     * Does nothing unless both flags are set. If source.start throws, startPending stays true, so
     * the next layout or surfaceCreated tries again.
     */
    public final void startIfReady() throws IOException {
        if(startPending && surfaceReady) {

            CameraSource source = this.cameraSource;
            SurfaceHolder holder = surfaceView.getHolder();

            // open the camera, attach the preview and start the frame processing thread
            source.start(holder);

            if(overlay != null) {
                Size size = cameraSource.getPreviewSize();

                // For a 640x480 preview, min is 480 and max is 640: portrait gives the overlay 480
                // wide by 640 tall, and landscape gives 640 by 480.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());

                boolean isPortraitMode = (
                        context.getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_PORTRAIT
                );

                if(isPortraitMode) {
                    int rotationDegree = cameraSource.getCameraFacing();

                    // The size is written under the overlay's lock because onDraw reads it under
                    // the same lock.
                    synchronized(overlay.lock) {
                        overlay.previewWidth = min;
                        overlay.previewHeight = max;
                    }
                }else{
                    int rotationDegree = cameraSource.getCameraFacing();

                    synchronized(overlay.lock) {
                        overlay.previewWidth = max;
                        overlay.previewHeight = min;
                    }
                }

                overlay.postInvalidate();

                synchronized(overlay.lock) {
                    // Graphics from before this start are dropped so nothing stale is drawn over
                    // the new preview.
                    overlay.graphics.clear();
                }
                overlay.postInvalidate();
            }

            startPending = false;

        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // These fallback dimensions are used until a source with a known preview size exists.
        int width = 320;
        int height = 240;

        if(cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if(size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        boolean isPortraitMode = (
                context.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT
        );

        // swap width and height when not in portrait mode
        if(!isPortraitMode) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        int layoutWidth = right - left;
        int layoutHeight = bottom - top;

        // The ratios pair view width with preview height and view height with preview width,
        // because in portrait the camera's long side runs down the screen; the landscape swap
        // above keeps the same pairing valid.
        float widthRatio = (float) layoutWidth / (float) height;
        float heightRatio = (float) layoutHeight / (float) width;

        int childWidth = layoutWidth;
        int childHeight = layoutHeight;
        int childXOffset = 0;
        int childYOffset = 0;

        // Scale the preview to fill the view, cropping the overflow equally on both sides.
        if(widthRatio > heightRatio) {
            childHeight = (int)((float) width * widthRatio);
            childYOffset = (childHeight - layoutHeight) / 2;
        } else {
            childWidth = (int)((float) height * heightRatio);
            childXOffset = (childWidth - layoutWidth) / 2;
        }

        // Every child gets the same oversized bounds, so anything added beside the SurfaceView is
        // cropped the same way.
        for(int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(
                    childXOffset * -1,
                    childYOffset * -1,
                    childWidth - childXOffset,
                    childHeight - childYOffset
            );
        }


        try {
            // Layout is the second trigger for starting, for when the surface was created before
            // startPending was set.
            startIfReady();
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }

    }

    /**
     * Bridges surface lifecycle events to the surfaceReady flag and retries the start when a
     * surface appears.
     */
    public final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public final void surfaceCreated(SurfaceHolder holder) {
            surfaceReady = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e("CameraSourcePreview", "Could not start camera source.", e);
            }
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder) {
            // Only the flag is cleared; the camera source is not stopped here.
            surfaceReady = false;
        }

        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    }

}
