/*
 * Handles the confirm button of a consent dialog. On consent it stores the shown text, closes the
 * dialog, stops any playing audio and asks the fragment to send data to the server. Without
 * consent it shows a toast through the shared activeActivity and leaves the dialog open.
 */
package app.biometric;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ConsentConfirmListener implements View.OnClickListener {

    public final AuthFragment fragment;
    public final TextView textView;
    public final Dialog dialog;

    public ConsentConfirmListener(AuthFragment fragment, TextView textView, Dialog dialog) {
        this.fragment = fragment;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Proceeds only when the consent checkbox has set consentChecked to Y. consentDescription is copied
        // from the text view first.
        if (AuthFragment.consentChecked.equalsIgnoreCase("Y")) {
            AuthFragment.consentDescription = textView.getText().toString();
            dialog.dismiss();
            // player may be null when no audio was started, so it is checked before isPlaying.
            if (fragment.player != null) {
                if (fragment.player.isPlaying()) {
                    fragment.player.stop();
                }
            }
            fragment.sendDataToServer("SendingDataToServer");
        } else {
            AuthFragment.consentChecked.equalsIgnoreCase("N");
            Toast.makeText(AuthFragment.activeActivity, "Please select Consent Check Box", Toast
                    .LENGTH_LONG).show();
        }
        // Reset on both branches, so the next confirm needs a fresh checkbox click to set the flag
        // again.
        AuthFragment.consentChecked = "";
    }
}
