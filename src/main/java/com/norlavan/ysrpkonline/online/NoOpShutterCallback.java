package com.norlavan.ysrpkonline.online;

import android.hardware.Camera;

public final class NoOpShutterCallback implements Camera.ShutterCallback {

    @Override
    public final void onShutter() { }

}
