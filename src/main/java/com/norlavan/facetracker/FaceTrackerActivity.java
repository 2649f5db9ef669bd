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

import c0.f_2;

import com.norlavan.facetracker.ui.camera.CameraSourcePreview;
import com.norlavan.facetracker.ui.camera.GraphicOverlay;
import com.norlavan.ysrpkonline.online.R;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;

import m1.e;

import p1.d_2;
import p1.h_2;

import tracker.FaceGraphic;
import tracker.RationaleClickListener;

public final class FaceTrackerActivity extends Activity {
	public static Boolean defaultFlag = Boolean.FALSE;
	public CameraSourcePreview preview;
	public GraphicOverlay faceOverlay;
	public o1.b_2 detector;
	public o1.a_2 face;
	public Context appContext;
	public Boolean active = Boolean.FALSE;
	public TextView statusText;
	public final HashMap dataMap = new HashMap<>();

	public m1.a_2 cameraSource = null;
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

		// Request code 2 must match the check in onRequestPermissionsResult.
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
			// Until this runs cameraSource stays null, so onResume starts nothing.
			initCamera();
		}

	}

	@Override
	public final void onDestroy() {
		super.onDestroy();

		m1.a_2 source = cameraSource;
		if (source != null) {
			// Releases under the source's lock and clears the detector so d() runs only once.
			synchronized (source.b) {
				source.a();
				m1.a_2.c_2 frameProcessor = source.k;
				m1.b_2 frameDetector = frameProcessor.i;
				if (frameDetector != null) {
					frameDetector.d();
					frameProcessor.i = null;
				}
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		// The preview's source is set only in onResume, so it is null if nothing was started.
		m1.a_2 source = preview.cameraSource;
		if (source != null) {
			source.a();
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
		c0.e apiAvailability = c0.e.d;
		int code = apiAvailability.b(this.getApplicationContext(), f_2.a);
		// A non-zero code shows the resolution dialog (request code 9001), but the camera start
		// below still runs.
		if (code != 0) {
			Dialog dialog = apiAvailability.c(this, code, 9001, null);
			Objects.requireNonNull(dialog);
			dialog.show();
		}

		if (cameraSource != null) {
			try {
				// The source and pending flag are set before startIfReady is called.
				preview.overlay = faceOverlay;
				final m1.a_2 cameraSource = this.cameraSource;
				final CameraSourcePreview preview = this.preview;
				preview.cameraSource = cameraSource;
				preview.startPending = true;
				preview.startIfReady();
			} catch (IOException ex) {
				m1.a_2 source = this.cameraSource;
				synchronized (source.b) {
					source.a();
					m1.a_2.c_2 frameProcessor = source.k;
					m1.b_2 frameDetector = frameProcessor.i;
					if (frameDetector != null) {
						frameDetector.d();
						frameProcessor.i = null;
					}
				}
				// Cleared so a later onResume skips the start and onDestroy does not release
				// again.
				this.cameraSource = null;
			}
		}

	}

	/**
	 * Creates the face detector pipeline and the camera source.
	 */
	public final void initCamera() {
		Context context = getApplicationContext();
		h_2 settings = new h_2();
		settings.i = 1;
		settings.m = 0;
		settings.n = 1;
		settings.o = true;
		settings.p = true;
		settings.q = -1.0F;
		d_2 nativeDetector = new d_2(context, settings);
		o1.b_2 faceDetector = new o1.b_2(nativeDetector);
		detector = faceDetector;
		DetectorListener listener = new DetectorListener();
		e processor = new e<>();
		processor.a = listener;
		// Release any processor attached before and attach the new one.
		synchronized (faceDetector.a) {
			m1.b_2.b_3<o1.a_2> previous = faceDetector.b;
			if (previous != null) {
				((e) previous).b();
			}
			faceDetector.b = processor;
		}
		detector.b();
		o1.b_2 currentDetector = detector;
		m1.a_2 source = new m1.a_2();
		if (context == null) {
			throw new IllegalArgumentException("No context supplied.");
		}
		if (currentDetector == null) {
			throw new IllegalArgumentException("No detector supplied.");
		}
		source.a = context;
		source.h_3 = 640;
		source.i = 480;
		source.d = 0;
		source.g = 30.0F;
		source.k = source.new c_2(currentDetector);
		cameraSource = source;
	}


	public final class DetectorListener implements e.a_2<o1.a_2> {

	}

	/**
	 * Returns false only in two cases. If z is in [0, 5), y must be in (0, 60), so z=2, y=70 gives
	 * false. If z is in (-5, 0), y <= -60 or y == 0 gives false. Every other z gives true.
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

	public final class BlinkProcessor extends m1.f_2<o1.a_2> {
		public final GraphicOverlay overlay;
		public double prevLeftOpen;
		public double prevRightOpen;
		public double openThreshold;
		public int blinkCount;
		public final FaceGraphic tracker;

		public BlinkProcessor(GraphicOverlay graphicOverlay) {
			overlay = graphicOverlay;
			// Also replaces the activity's faceOverlay with this overlay.
			faceOverlay = graphicOverlay;
			FaceGraphic graphic = new FaceGraphic(graphicOverlay);
			tracker = graphic;

			// -1 means no earlier reading; the first frame can never count as a blink.
			this.prevLeftOpen = -1.0;
			this.prevRightOpen = -1.0;
			this.openThreshold = 1.0;
		}

		/**
		 * Gives code outside the activity access to the enclosing instance.
		 */
		FaceTrackerActivity getActivity() {
			return FaceTrackerActivity.this;
		}

		public final boolean detectBlink(o1.a_2 face) {
			float leftEyeOpenProbability = face.i;
			float rightEyeOpenProbability = face.j;
			// A -1 for either eye skips the frame and leaves the previous values unchanged.
			if (leftEyeOpenProbability != -1.0 && rightEyeOpenProbability != -1.0) {
				boolean anyClosed;

				// True only when an eye read above 0.9 on the previous frame. Example: previous
				// 0.95/0.95 and left now 0.3 gives true.
				anyClosed = ((prevLeftOpen > 0.9) || (prevRightOpen > 0.9)) && ((leftEyeOpenProbability < 0.6) || (prevRightOpen < 0.6));
				prevLeftOpen = leftEyeOpenProbability;
				prevRightOpen = rightEyeOpenProbability;
				return anyClosed;
			} else {
				return false;
			}
		}
	}
}
