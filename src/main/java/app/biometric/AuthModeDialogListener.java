package app.biometric;

import android.content.DialogInterface;

import app.config.PensionService;

public final class AuthModeDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        BiometricCaptureFragment2 fragment;
        fragment = paymentFragment;
        String s;
        // errorText "N" selects the secretary authentication payment operation. Any other value
        // selects portability. The result is stored in wifiId.
        if(fragment.errorText.equalsIgnoreCase("N"))
            s = "SECRETERY_AUTHENTICATION_PAYMENT";
        else
            s = "PENSIONER_PORTABILITY_PAYMENT";
        BiometricCaptureFragment2.wifiId = s;
        if(BiometricCaptureFragment2.wdsEnabled.equalsIgnoreCase("Y"))
            s = "WEA/WDS";
        else
            s = "VV/WV";
        BiometricCaptureFragment2.authType = s;
        // Order: an image already captured leads to remarks. Otherwise, deviceInfoValue "Y" leads
        // to a photo: the face tracker when liveliness is allowed, plain capture when it is not.
        // Everything else leads to consent.
        if(BiometricCaptureFragment2.capturedImageInfo.equalsIgnoreCase("Y"))
        {
            paymentFragment.showRemarkDialog();
        } else
        {
            if(BiometricCaptureFragment2.deviceInfoValue.equalsIgnoreCase("Y"))
            {
                if(PensionService.allowFaceLiveliness.equalsIgnoreCase("Y"))
                {
                    BiometricCaptureFragment2.photoRequired = "Y";
                    paymentFragment.startFaceTracker();
                } else
                {
                    BiometricCaptureFragment2.photoRequired = "N";
                    paymentFragment.captureImage();
                }
                return;
            }
            paymentFragment.showConsentDialog();
        }
    }

    public final BiometricCaptureFragment2 paymentFragment;

    public AuthModeDialogListener(BiometricCaptureFragment2 fragment)
    {
	super();
        paymentFragment = fragment;
    }
}
