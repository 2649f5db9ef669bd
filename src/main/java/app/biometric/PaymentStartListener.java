/*
 * Starts the payment step for the current pensioner. A first pensionerDetails entry of 0 only
 * shows a message that payment is done. Otherwise, for the portability payment request alone, it
 * sets the request type to PAYMENT and closes the details dialog before routing on. For any other
 * requestName nothing happens.
 */
package app.biometric;

import android.view.View;

import app.config.PensionService;

public final class PaymentStartListener implements View.OnClickListener {

    public final AuthFragment fragment;

    public PaymentStartListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (PensionService.pensionerDetails.get(0).equalsIgnoreCase("0")) {
            fragment.showInfoMessage("Information", "Payment is already done for this pensioner");
        } else {
            if (AuthFragment.requestName.equalsIgnoreCase("PENSIONER_PORTABILITY_PAYMENT")) {
                AuthFragment.portabilityRequestType = "PAYMENT";
                fragment.detailsDialog.dismiss();
                // If allowAuth is Y, the pensioner's own biometrics are skipped for the PDO
                // dialog. Otherwise authentication is marked as Self and consent is asked.
                if (AuthFragment.allowAuth.equalsIgnoreCase("Y")) {
                    fragment.fromPortabilitySearch = "Y";
                    fragment.showPdoDialog("Due to Covid-19, Pensioner Biometric authentiation is disabled and Use PDO authentication for pensionerpayment");
                } else {
                    AuthFragment.authenticatedBy = "Self";
                    fragment.showConsentDialog();
                }
            }
        }
    }
}
