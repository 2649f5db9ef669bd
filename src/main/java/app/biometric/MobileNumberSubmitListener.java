package app.biometric;

import android.view.View;

/**
 * Click handler that submits the entered mobile number in
 * {@link AuthFragment}.
 *
 * Behaviour:
 *   - Reject empty / sub-10-character input with an info dialog.
 *   - Otherwise store the entered number and related parameters in the
 *     fragment's static fields and start the
 *     PENSIONER_MOBILENO_ADDRESS_CAPTURING operation.
 */
public final class MobileNumberSubmitListener implements View.OnClickListener {

    /** Owning fragment, captured so the listener can read and mutate fragment state. */
    public final AuthFragment fragment;

    /** Create the listener bound to its owning fragment. */
    public MobileNumberSubmitListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Validate the mobile number, then start the
     * PENSIONER_MOBILENO_ADDRESS_CAPTURING operation with the captured value.
     */
    @Override
    public void onClick(View view) {
        // Any text of 10 or more characters passes, and the length test already excludes empty
        // input. Content and upper length are not checked.
        if (!fragment.mobileNumberInput.getText().toString().equalsIgnoreCase("") && fragment.mobileNumberInput.getText().toString().length() >= 10) {
            AuthFragment.newMobileNumber = fragment.mobileNumberInput.getText().toString();
            AuthFragment.cachedTag = "MOBILENO_SEEDING";
            String errConstant;
            // Only "Y", in any case, selects "WEA/WDS"; every other value, including empty, gives
            // "VV/WV".
            if (AuthFragment.wdsEnabled.equalsIgnoreCase("Y")) {
                errConstant = "WEA/WDS";
            } else {
                errConstant = "VV/WV";
            }
            // All static fields are set before startOperation runs.
            AuthFragment.requestedBy = errConstant;
            AuthFragment.requestName = "PENSIONER_MOBILENO_ADDRESS_CAPTURING";

            fragment.startOperation("PENSIONER_MOBILENO_ADDRESS_CAPTURING");
        } else {
            fragment.showInfoMessage("Information", "Please Enter Valid Mobile Number");
        }
    }
}
