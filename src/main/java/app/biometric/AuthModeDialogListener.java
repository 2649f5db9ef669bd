package app.biometric;

import android.content.DialogInterface;

import app.config.PensionService;

public final class AuthModeDialogListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int i) {
        AuthFragment fragment;
        fragment = paymentFragment;
        String s;
        // errorText "N" selects the secretary authentication payment operation. Any other value
        // selects portability. The result is stored in requestName.
        if(fragment.fromPortabilitySearch.equalsIgnoreCase("N"))
            s = "SECRETERY_AUTHENTICATION_PAYMENT";
        else
            s = "PENSIONER_PORTABILITY_PAYMENT";
        AuthFragment.requestName = s;
        if(AuthFragment.wdsEnabled.equalsIgnoreCase("Y"))
            s = "WEA/WDS";
        else
            s = "VV/WV";
        AuthFragment.authType = s;
        // Order: allowRemarks "Y" leads to remarks. Otherwise, photoCaptureRequired "Y" leads
        // to a photo: the face tracker when liveliness is allowed, plain capture when it is not.
        // Everything else leads to consent.
        if(AuthFragment.allowRemarks.equalsIgnoreCase("Y"))
        {
            paymentFragment.showRemarkDialog();
        } else
        {
            if(AuthFragment.photoCaptureRequired.equalsIgnoreCase("Y"))
            {
                if(PensionService.allowFaceLiveliness.equalsIgnoreCase("Y"))
                {
                    AuthFragment.photoRequired = "Y";
                    paymentFragment.startFaceTracker();
                } else
                {
                    AuthFragment.photoRequired = "N";
                    paymentFragment.captureImage();
                }
                return;
            }
            paymentFragment.showConsentDialog();
        }
    }

    public final AuthFragment paymentFragment;

    public AuthModeDialogListener(AuthFragment fragment)
    {
	super();
        paymentFragment = fragment;
    }
}
