package app.biometric;

import android.view.View;

public final class CloseAlertDialog2Listener implements View.OnClickListener {

    public final AuthFragment fragment;

    public CloseAlertDialog2Listener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // messageDialog must be created before this can be clicked.
        fragment.messageDialog.dismiss();
    }
}
