/*
 * Runs on the UI thread after BlinkProcessor reports a blink. It shows the progress bar and a
 * status text with blinkCount, then raises blinkCount to at least 99. The first time the count
 * reaches 99, it tells the user to look straight, posts a ResetRunnable for 5 seconds later, and 3
 * seconds later takes a picture whose JPEG goes to a PictureListener.
 */
package com.norlavan.facetracker;

import android.os.Handler;
import android.view.View;

import com.google.android.gms.vision.CameraSource;
import com.norlavan.ysrpkonline.online.NoOpShutterCallback;

import tracker.PictureListener;
import tracker.ResetRunnable;

public final class BlinkProgressRunnable implements Runnable {


   @Override
   public final void run() {
      this.processor.getActivity().progressBar.setVisibility(View.VISIBLE);
      this.processor.getActivity().statusText.setText(new StringBuilder().append("Eye Blinking Status is ").append(this.processor.blinkCount).append(" out of 100").toString());
      FaceTrackerActivity.BlinkProcessor blinkProcessor = this.processor;
      blinkProcessor.getActivity().progressBar.setProgress(blinkProcessor.blinkCount);

      // The count is read before the update, so once blinkCount is 99 or more, later blinks only
      // refresh the text and the bar.
      int count = blinkProcessor.blinkCount;
      if (count < 99) {
         // Adding 99 completes the count on a single blink: for example, 0 becomes 99, so the
         // check below passes on the first blink.
         blinkProcessor.blinkCount = count + 99;
         blinkProcessor.getActivity().progressBar.setProgress(blinkProcessor.blinkCount);

         if (blinkProcessor.blinkCount >= 99) {
            FaceTrackerActivity activity = blinkProcessor.getActivity();
            activity.statusText.setText("Look Straight");
            activity.statusText.postDelayed(new ResetRunnable(), 5000L);
            (new Handler())
               .postDelayed(new Runnable() {
                  // Runs on the UI thread, because new Handler() binds to the looper of the thread
                  // that created it, and that is the UI thread inside this run.
                  @Override
                  public final void run() {
                     FaceTrackerActivity activity = BlinkProgressRunnable.this.processor.getActivity();
                     CameraSource cameraSource = activity.cameraSource;
                     NoOpShutterCallback shutterListener = new NoOpShutterCallback();
                     PictureListener pictureListener = new PictureListener(activity);
                     // Uses the same lock as onDestroy's release; no picture is taken once the
                     // camera is released. Only the shutter and JPEG callbacks are passed on.
                     cameraSource.takePicture(shutterListener, pictureListener);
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
