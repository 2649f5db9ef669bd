/*
 * Raw-image callback for Camera.takePicture that ignores whatever data it receives.
 */
package com.evrolia.ysrpkonline.online;

import android.hardware.Camera;

public final class RawPictureCallback implements Camera.PictureCallback {

        @Override
        public final void onPictureTaken(byte[] data, Camera camera) {

        }

    }
