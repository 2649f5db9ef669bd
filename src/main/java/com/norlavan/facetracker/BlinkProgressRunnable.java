package com.norlavan.facetracker;

import android.hardware.Camera;
import android.os.Handler;
import android.view.View;

import tracker.PictureListener;
import tracker.ResetRunnable;
import tracker.ShutterListener;

public final class BlinkProgressRunnable implements Runnable {


   @Override
   public final void run() {
      this.processor.getActivity().progressBar.setVisibility(View.VISIBLE);
      this.processor.getActivity().statusText.setText(new StringBuilder().append("Eye Blinking Status is ").append(this.processor.blinkCount).append(" out of 100").toString());
      FaceTrackerActivity.BlinkProcessor blinkProcessor = this.processor;
      blinkProcessor.getActivity().progressBar.setProgress(blinkProcessor.blinkCount);

      int count = blinkProcessor.blinkCount;
      // Runs only while the count is below 99; later runs just refresh the text and bar.
      if (count < 99) {
         blinkProcessor.blinkCount = count + 99;
         blinkProcessor.getActivity().progressBar.setProgress(blinkProcessor.blinkCount);

         if (blinkProcessor.blinkCount >= 99) {
            FaceTrackerActivity activity = blinkProcessor.getActivity();
            activity.statusText.setText("Look Straight");
            // The status text resets after 5 s, and the picture is taken after 3 s.
            activity.statusText.postDelayed(new ResetRunnable(), 5000L);
            (new Handler())
               .postDelayed(new Runnable() {
                  @Override
                  public final void run() {
                     FaceTrackerActivity activity = BlinkProgressRunnable.this.processor.getActivity();
                     m1.a_2 cameraSource = activity.cameraSource;
                     ShutterListener shutterListener = new ShutterListener();
                     PictureListener pictureListener = new PictureListener(activity);
                     // Uses the same lock as onDestroy's release; no picture is taken once the
                     // camera field is null.
                     synchronized (cameraSource.b) {
                        Camera camera = cameraSource.c;
                        if (camera != null) {
                           m1.a_2.f_2 startCallback = new m1.a_2.f_2();
                           startCallback.a = shutterListener;
                           m1.a_2.e doneCallback = cameraSource.new e();
                           doneCallback.a = pictureListener;
                           // Passes only the shutter and JPEG callbacks; the raw and postview
                           // callbacks are null.
                           camera.takePicture(startCallback, null, null, doneCallback);
                        }
                     }
                  }
               }, 3000L);
         }
      }

   }

   public BlinkProgressRunnable(FaceTrackerActivity.BlinkProcessor processor) {
      this.processor = processor;
   }

   public final FaceTrackerActivity.BlinkProcessor processor;
}
