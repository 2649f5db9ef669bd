package app.biometric;

import android.view.View;

public final class CloseDialogListener implements View.OnClickListener {

    public final AuthFragment fragment;

    public CloseDialogListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // alertDialog2 must be created before this can be clicked.
        fragment.alertDialog2.dismiss();
    }
}
