/*
 * Runs a blink-check camera screen. onCreate obtains camera permission, by requesting it or by
 * showing a rationale snackbar, and then initCamera builds a FaceDetector with eye classifications
 * and a back-facing CameraSource. onResume checks Play services and starts the preview with that
 * source, onPause stops it and onDestroy releases it. The detector's MultiProcessor gives each
 * face a BlinkProcessor, which compares the eye-open probabilities of successive frames and posts
 * a BlinkProgressRunnable to the UI thread on each blink.
 */
package com.norlavan.facetracker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.norlavan.facetracker.ui.camera.CameraSourcePreview;
import com.norlavan.facetracker.ui.camera.GraphicOverlay;
import com.norlavan.ysrpkonline.online.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import face.FaceGraphic;
import tracker.RationaleClickListener;

public final class FaceTrackerActivity extends Activity {
	public static Boolean defaultFlag = Boolean.FALSE;
	public CameraSourcePreview preview;
	public GraphicOverlay faceOverlay;
	public FaceDetector detector;
	public Face face;
	public Context appContext;
	public Boolean active = Boolean.FALSE;
	public TextView statusText;
	public final HashMap dataMap = new HashMap<>();

	/**
	 * Stays null until initCamera runs and is set back to null if the preview fails to start, so
	 * onResume then skips the start.
	 */
	public CameraSource cameraSource = null;
	public ProgressBar progressBar;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_face_main);
		preview = findViewById(R.id.preview);
		faceOverlay = findViewById(R.id.faceOverlay);
		ProgressBar bar = findViewById(R.id.progressBar);
		progressBar = bar;
		appContext = getApplicationContext();
		ImageView animationView = findViewById(R.id.iv1);
		statusText = findViewById(R.id.txt1);

		// Without permission the pipeline is not built here. onRequestPermissionsResult builds it
		// once request code 2 comes back granted.
		boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		if (!permissionGranted) {
			final Activity context = this;
			String[] cameraPermissionRequestCode = new String[]{Manifest.permission.CAMERA};
			if (!ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
				ActivityCompat.requestPermissions(context, cameraPermissionRequestCode, 2);
			} else {
				// Display a SnackBar with a button to request the missing permission.
				Snackbar.make(faceOverlay, faceOverlay.getResources().getText(R.string.permission_camera_rationale), Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new RationaleClickListener(context, cameraPermissionRequestCode)).show();
			}
		} else {
			initCamera();
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		CameraSource source = cameraSource;
		if (source != null) {
			// Stops the camera and releases the detector under the source's lock.
			source.release();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Reads the preview's source, which only onResume sets, so a pause before any start does
		// nothing.
		CameraSource source = preview.cameraSource;
		if (source != null) {
			source.stop();
		}
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		} else if (grantResults.length != 0 && grantResults[0] == 0) {
			initCamera();
		} else {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					FaceTrackerActivity.this.finish();
				}
			};
			(new AlertDialog.Builder(this)).setTitle("Face Tracker sample").setMessage(R.string.no_camera_permission).setPositiveButton(R.string.ok, listener).show();
		}

	}

	@Override
	public final void onResume() {
		super.onResume();
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int code = apiAvailability.isGooglePlayServicesAvailable(this.getApplicationContext(), GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
		// Any code other than 0 (ConnectionResult.SUCCESS) shows Play services' error dialog.
		// requireNonNull throws if there is no dialog for that code.
		if (code != 0) {
			Dialog dialog = apiAvailability.getErrorDialog(this, code, 9001, null);
			Objects.requireNonNull(dialog);
			dialog.show();
		}

		if (cameraSource != null) {
			try {
				preview.overlay = faceOverlay;
				final CameraSource cameraSource = this.cameraSource;
				final CameraSourcePreview preview = this.preview;
				preview.cameraSource = cameraSource;
				preview.startPending = true;
				preview.startIfReady();
			} catch (IOException ex) {
				// When the camera cannot start, the source is released and cleared, so later
				// resumes do not retry it. The user sees no message.
				CameraSource source = this.cameraSource;
				source.release();
				this.cameraSource = null;
			}
		}

	}

	/**
	 * Creates the face detector pipeline and the camera source.
	 */
	public final void initCamera() {
		Context context = getApplicationContext();
		// Eye-open probabilities need the classifications; landmarks stay off, tracking on.
		FaceDetector faceDetector = new FaceDetector.Builder(context).setMode(FaceDetector.ACCURATE_MODE)
				.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS).setProminentFaceOnly(true).build();
		detector = faceDetector;
		DetectorListener listener = new DetectorListener();
		MultiProcessor<Face> processor = new MultiProcessor.Builder<>(listener).build();
		// Releases any processor attached before and attaches the new one.
		faceDetector.setProcessor(processor);
		detector.isOperational();
		FaceDetector currentDetector = detector;
		// These are requested values, and CameraSource picks the closest size and rate the camera
		// supports.
		CameraSource source = new CameraSource.Builder(context, currentDetector).setRequestedPreviewSize(640, 480)
				.setFacing(CameraSource.CAMERA_FACING_BACK).setRequestedFps(30.0F).build();
		cameraSource = source;
	}


	/**
	 * The MultiProcessor calls this once for each newly tracked face. Each tracker gets its own
	 * FaceGraphic and blink state but draws on the shared faceOverlay.
	 */
	public final class DetectorListener implements MultiProcessor.Factory<Face> {

		@Override
		public final Tracker<Face> create(Face face) {
			return new BlinkProcessor(faceOverlay);
		}
	}

	/**
	 * Returns false only when z is in [0, 5) and y is outside (0, 60), or when z is in (-5, 0) and
	 * y is at most -60 or exactly 0. Every other pair gives true. For example, z = 2 with y = 70
	 * gives false, z = -3 with y = 0 gives false, and z = 5 with any y gives true.
	 */
	public static Boolean isFacingCamera(FaceTrackerActivity activity, float y, float z) {
		boolean facing = true;
		if (z < 5.0F && z >= 0.0F) {
			if (!(y > 0.0F) || !(y < 60.0F)) {
				facing = false;
			}
		} else if ((!(z > 5.0F) || !(z < 45.0F)) && !(z > 45.0F)) {
			if (!(z < 0.0F) || !(z > -5.0F)) {
				if (z < -5.0F && z > -45.0F) {
					int comparison = y > -60.0F ? 1 : y == -60.0F ? 0 : -1;
				} else {
					int comparison = y > -6.0F ? 1 : y == -6.0F ? 0 : -1;
				}
			} else if (!(y > -60.0F) || y == 0.0F) {
				facing = false;
			}
		}
		return facing;
	}

	/**
	 * Follows one face. onNewItem adds its graphic under the overlay lock, onUpdate runs
	 * detectBlink on every frame, and onDone removes the graphic. blinkCount is written only by
	 * BlinkProgressRunnable, on the UI thread.
	 */
	public final class BlinkProcessor extends Tracker<Face> {
		public final GraphicOverlay overlay;
		public double prevLeftOpen;
		public double prevRightOpen;
		public double openThreshold;
		public int blinkCount;
		public final FaceGraphic tracker;

		public BlinkProcessor(GraphicOverlay graphicOverlay) {
			overlay = graphicOverlay;
			// Also overwrites the activity's faceOverlay with the overlay passed in.
			faceOverlay = graphicOverlay;
			FaceGraphic graphic = new FaceGraphic(graphicOverlay);
			tracker = graphic;

			// Starting at -1 means the first frame with eye data can never count as a blink, since
			// -1 is not above 0.9.
			this.prevLeftOpen = -1.0;
			this.prevRightOpen = -1.0;
			this.openThreshold = 1.0;
		}

		FaceTrackerActivity getActivity() {
			return FaceTrackerActivity.this;
		}

		@Override
		public final void onNewItem(int id, Face face) {
			synchronized (overlay.lock) {
				overlay.graphics.add(tracker);
			}
			// postInvalidate queues a redraw and may be called from the detector thread, unlike
			// invalidate.
			overlay.postInvalidate();
		}

		/** Called on the camera's frame thread for each frame that holds the face. */
		@Override
		public final void onUpdate(Detector.Detections<Face> detections, Face face) {
			if (detectBlink(face)) {
				runOnUiThread(new BlinkProgressRunnable(this));
			}
		}

		@Override
		public final void onDone() {
			overlay.removeGraphic(tracker);
		}

		public final boolean detectBlink(Face face) {
			float leftEyeOpenProbability = face.getIsLeftEyeOpenProbability();
			float rightEyeOpenProbability = face.getIsRightEyeOpenProbability();
			// -1 is the vision API's value for a probability it did not compute. Such frames
			// return false and leave the stored values untouched.
			if (leftEyeOpenProbability != -1.0 && rightEyeOpenProbability != -1.0) {
				boolean anyClosed;

				// A blink means either eye was above 0.9 on the last computed frame and either eye
				// is below 0.6 now. For example, 0.95 and 0.95 followed by 0.3 and 0.8 gives true,
				// while a previous 0.7 and 0.8 gives false whatever follows. The values are stored
				// after the test, so the next frame compares against this one.
				anyClosed = ((prevLeftOpen > 0.9) || (prevRightOpen > 0.9)) && ((leftEyeOpenProbability < 0.6) || (rightEyeOpenProbability < 0.6));
				prevLeftOpen = leftEyeOpenProbability;
				prevRightOpen = rightEyeOpenProbability;
				return anyClosed;
			} else {
				return false;
			}
		}
	}
}
