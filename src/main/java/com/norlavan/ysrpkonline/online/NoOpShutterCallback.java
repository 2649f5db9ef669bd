/*
 * A shutter callback that does nothing and fits both the android.hardware.Camera and the Vision
 * CameraSource takePicture calls.
 */
package com.norlavan.ysrpkonline.online;

import android.hardware.Camera;

import com.google.android.gms.vision.CameraSource;

public final class NoOpShutterCallback implements Camera.ShutterCallback, CameraSource.ShutterCallback {

    @Override
    public final void onShutter() { }

}
