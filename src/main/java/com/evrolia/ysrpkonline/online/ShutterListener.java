/*
 * Shutter callback for Camera.takePicture that does nothing when the shutter fires.
 */
package com.evrolia.ysrpkonline.online;

import android.hardware.Camera;

public final class ShutterListener implements Camera.ShutterCallback {

        @Override
        public final void onShutter() {

        }

    }
