/*
 * A Camera.PictureCallback that ignores whatever it is given, for a callback slot whose image data
 * is not needed.
 */
package com.norlavan.ysrpkonline.online;

import android.hardware.Camera;

public final class NoOpPictureCallback implements Camera.PictureCallback {

    @Override
    public final void onPictureTaken(byte[] data, Camera camera) { }

}
