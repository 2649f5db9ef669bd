/*
 * Takes a pension ID typed for portability payment and, if it is long enough, stores it with the
 * request name, request type GET and manual flag N. It then restarts the fragment's authentication
 * session with its captureHandler. Short input shows an information message instead.
 */
package app.biometric;

import android.view.View;

import com.norlavan.ysrpkonline.online.MainActivity;

public final class PensionIdSubmitListener implements View.OnClickListener {

    public final AuthFragment fragment;

    public PensionIdSubmitListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // The ID needs at least three characters: 12 is rejected with a message, while 123 is
        // accepted.
        if ((!fragment.portabilityIdInput.getText().toString().equalsIgnoreCase(""))
                && fragment.portabilityIdInput.getText().toString().length() >= 3) {
            AuthFragment.portabilityPensionId = fragment.portabilityIdInput.getText().toString();
            AuthFragment.requestName = "PENSIONER_PORTABILITY_PAYMENT";
            AuthFragment.portabilityRequestType = "GET";
            AuthFragment.isManual = "N";
            String tag = MainActivity.userId;
            // Called only after the static request fields are set, so the restarted session sees
            // the GET request for this ID.
            fragment.authSession.restartAuthentication(
                    fragment.getActivity(),
                    fragment.captureHandler,
                    "",
                    ""
            );
        } else {
            fragment.showInfoMessage("Information", "Please Enter Valid Pension ID");
        }
    }
}
